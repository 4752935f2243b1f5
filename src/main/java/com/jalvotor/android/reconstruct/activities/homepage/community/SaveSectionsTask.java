/*
 * Flattens a list of SectionListInfo into one list of NewsBBSInfo rows, placing a header row
 * before each section's articles. The whole list is written through BbsHelper with save type 104.
 * A section with no articles adds nothing, not even a header.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.entity.SectionListInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

class SaveSectionsTask implements Runnable {
    final CommunityDataCallback owner;
    final List sections;
    
    SaveSectionsTask(CommunityDataCallback owner, List sections) {
        this.owner = owner;
        this.sections = sections;
    }
    
    @Override
    public void run() {
        List list = new ArrayList();
        for (SectionListInfo info : (List<SectionListInfo>) sections) {
            if (!ListUtils.isEmpty(info.articleList)) {
                for (NewsBBSInfo bbs : info.articleList) {
                    bbs.setSaveType(104);
                    list.add(bbs);
                }
            }
            
            //add section title
            if (!ListUtils.isEmpty(info.articleList)) {
                NewsBBSInfo sectionBbs = new NewsBBSInfo();
                sectionBbs.setSection_id(info.sectionId);
                sectionBbs.setSection_name(info.sectionName);
                sectionBbs.setIsHeader(1);
                sectionBbs.setSaveType(104);
                int size = info.articleList.size();
                // The header goes right before the articles just added. If the first section has 3
                // articles, the list holds 3 items and the header lands at 3 - 3 = 0. A second
                // section of 2 articles brings the list to 6 items, so its header lands at 6 - 2 =
                // 4.
                list.add(list.size() - size, sectionBbs);
            }
            
            AppLog.debug(owner.fragment.logTag, "all list size=" + list.size());
        }
        BbsHelper.getInstance().insertBbsListAsync(owner.fragment.getActivity().getContentResolver(), list, 104, true);
    }
}
