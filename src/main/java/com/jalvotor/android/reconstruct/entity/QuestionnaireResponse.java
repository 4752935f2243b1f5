/*
 * Extends LebeiBaseResponse with a public list of Questionnaire entries.
 */
package com.jalvotor.android.reconstruct.entity;

import java.util.List;

public class QuestionnaireResponse extends LebeiBaseResponse {
    /** 调查问卷的集合 */
    public List<Questionnaire> questList;
}
