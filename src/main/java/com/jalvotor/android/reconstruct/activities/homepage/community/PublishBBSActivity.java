/*
 * Composes a new forum post with a section, a title and rich-text content that can embed photos,
 * and can keep it as a local draft. On start, a loader reads the current user's newest draft
 * (local_type 101) and, if one exists, fills the section, title and editor from it. Section
 * choice, camera, gallery and login all come back through onActivityResult. Images are appended to
 * the editor as img tags pointing at local files, while a background runnable compresses each one.
 * submitPost and saveDraft share one HTML path: the editor is turned into HTML and each key of
 * replacements is swapped for its value before the text is sent or stored.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.database.contract.NewsBbsContract;
import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.gallery.ImagePickerActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.RichTextEditor;
import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishBBSActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private static final String TAG = "PublishBBSActivity";
    CustomActionBar actionBar;
    ImageView saveDraftButton;
    ImageView cameraView;
    RelativeLayout chooseTitleLayout;
    CustomEditText titleEdit;
    CustomTextView sectionView;
    RichTextEditor contentEditor;
    ScrollView scrollView;
    MultiOptionDialog optionDialog;

    /**
     * These action ids are given to the photo option dialog, and its click listener receives them
     * back.
     */
    private final int CHOOSE_PIC_ACTION = 0;
    private final int TAKE_PIC_ACTION = 1;
    private final int REQUEST_PICK_IMAGE = 101;
    /**
     * There is one request code for each screen this activity starts; the two login codes record
     * whether to save a draft or submit once login succeeds.
     */
    private final int REQUEST_CAMERA = 9163;
    private final int REQUEST_CHOOSE_SECTION = 103;
    private final int REQUEST_LOGIN_SAVE_DRAFT = 104;
    private final int REQUEST_LOGIN_SUBMIT = 105;

    /**
     * 0 means no section, and submitPost refuses to post while it is 0.
     */
    int sectionId = 0;

    private List<String> imagePaths = new ArrayList<>();
    private final int defaultMode = 1;
    String sectionName = "";
    /**
     * This flag is set just before submitArticle; while it is true, submitPost only logs and
     * returns.
     */
    boolean posting = false;

    /**
     * These substitutions are applied to the content HTML, key by key, in both submitPost and
     * saveDraft.
     */
    Map<String, String> replacements = new HashMap<>();

    CustomBarListener navListener = new PublishBBSNaviListener(this);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapLoadedCursor(loader, data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;
        switch (id) {
            // The query selects rows with local_type 101 owned by the current uid, newest first,
            // so the first row is the latest draft.
            case 1:
                // local type 101 marks a locally saved draft
                loader = new CursorLoader(this,
                        NewsBbsContract.CONTENT_URI,
                        null,
                        "local_type = 101 AND user_id = ?",
                        new String[]{String.valueOf(UserInfoPreferences.getUid(this))},
                        "create_time DESC ");
                break;
            default:
                loader = null;
                AppLog.debug(TAG, "default id=" + id);
                break;
        }
        return loader;
    }

    public void swapLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
        AppLog.debug(TAG, "cursor count=" + (cursor == null ? 0 : cursor.getCount()));
        // Only the first row is read. A found draft overwrites any section passed in by the
        // intent, and its null fields become empty text.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            NewsBBSInfo createInfo = BbsHelper.getInstance().readBbsInfo(cursor);
            sectionId = createInfo.section_id;
            sectionName = createInfo.section_name;
            sectionView.setText(sectionName == null ? "" : sectionName);
            titleEdit.setText(createInfo.title == null ? "" : createInfo.title);
            contentEditor.setText(createInfo.content == null ? "" : createInfo.content);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_publish_bbs);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        actionBar.setTitle(getString(R.string.publish_bbs));
        actionBar.setActionBarListener(navListener);

        saveDraftButton = (ImageView) findViewById(R.id.save_draft);
        cameraView = (ImageView) findViewById(R.id.iv_camera);
        sectionView = (CustomTextView) findViewById(R.id.tv_section);
        titleEdit = (CustomEditText) findViewById(R.id.et_input_title);
        contentEditor = (RichTextEditor) findViewById(R.id.richTextEditor);
        chooseTitleLayout = (RelativeLayout) findViewById(R.id.layout_choose_title);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        saveDraftButton.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        chooseTitleLayout.setOnClickListener(this);
        // sectionName may already be set from the intent extras by setupData.
        if (!TextUtils.isEmpty(sectionName)) {
            sectionView.setText(sectionName);
        }
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    protected void setupData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing section_id gives -1 and a missing name gives null.
                sectionId = bundle.getInt("section_id", -1);
                sectionName = bundle.getString("section_name");
                AppLog.debug(TAG, "init data sectionName =" + sectionName + " sectionId =" + sectionId);
            }
        }
    }

    @Override
    protected void releaseResources() {
        // This destroys the draft loader, using the same id 1 that setupViews passed to
        // initLoader.
        getSupportLoaderManager().destroyLoader(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_draft:
                saveDraft(true);
                break;
            case R.id.iv_camera:
                showOptionDialog();
                break;
            case R.id.layout_choose_title:
                // The chosen section comes back in onActivityResult as the section_id and
                // section_name extras.
                startActivityForResult(new Intent(this, ChooseBBSSectionActivity.class), REQUEST_CHOOSE_SECTION);
                break;
            default:
                AppLog.debug(TAG, "unknown id=" + v.getId());
                break;
        }
    }

    /**
     * The guards run in order and stop at the first failure: already posting; not logged in, which
     * opens login with REQUEST_LOGIN_SUBMIT and resumes in onActivityResult; no section; empty
     * title; empty content. Each of the last three shows its own toast.
     */
    final void submitPost() {
        if (posting) {
            AppLog.debug(TAG, "isPosting returning");
        } else {
            hideKeyboard(getCurrentFocus());
            if (!isLogin()) {
                ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN_SUBMIT);
                return;
            }
            if (TextUtils.isEmpty(sectionName) || sectionId == 0) {
                CommonUtils.showCustomToast(this, getString(R.string.leshua_bbs_error_hint1));
                return;
            }
            if (TextUtils.isEmpty(getText(titleEdit))) {
                CommonUtils.showCustomToast(this, getString(R.string.leshua_bbs_error_hint2));
                return;
            }
            if (TextUtils.isEmpty(getText(contentEditor))) {
                CommonUtils.showCustomToast(this, getString(R.string.leshua_bbs_error_hint3));
                return;
            }
            String contentHtml = getContentHtml();
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                contentHtml = contentHtml.replace(entry.getKey(), entry.getValue());
            }
            AppLog.debug(TAG, "after replacing =" + contentHtml);
            // Escaped literal characters are doubled first, so unescapeHtml turns them back into
            // themselves while still decoding every other entity. Example: 'a &lt;b&gt; &#233;'
            // becomes 'a &amp;lt;b&amp;gt; &#233;' and then 'a &lt;b&gt; é'.
            String afterTransform = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(contentHtml
                    .replace("&amp;", "&amp;amp;").replace("&lt;", "&amp;lt;").replace("&gt;", "&amp;gt;"));
            String title = getText(titleEdit);
            // The type argument is 0 when the final HTML contains an img tag and 1 otherwise.
            boolean hasImageTag = CommonUtils.containsImgTag(afterTransform);
            posting = true;
            ApiRequests.submitArticle(UserInfoPreferences.getUid(this), afterTransform, title, hasImageTag ? 0 : 1,
                    sectionId, new PublishBBSSubmitCallback(this, this));
        }
    }

    /**
     * The dialog is built once and then reused. On first use it is shown before its two actions
     * are added; later calls only show it.
     */
    private void showOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new MultiOptionDialog(this);
            optionDialog.setOnItemClickListener(optionClickListener);
            optionDialog.show();
            optionDialog.addAction(new MultiOptionDialog.Action(getString(R.string.leshua_take_pic), TAKE_PIC_ACTION));
            optionDialog.addAction(new MultiOptionDialog.Action(getString(R.string.leshua_choose_pic), CHOOSE_PIC_ACTION));
        } else {
            optionDialog.show();
        }
    }

    private MultiOptionDialog.ItemClickListener optionClickListener = new PublishBBSItemClickListener(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_SECTION && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                sectionId = data.getIntExtra("section_id", -1);
                sectionName = data.getStringExtra("section_name");
                sectionView.setText(sectionName);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The photo path comes from ImageCropper, not the result intent. imagePaths is cleared
            // first so that only this photo is appended.
            String path = ImageCropper.getInstance().getImagePath();
            try {
                imagePaths.clear();
                if (path != null) {
                    imagePaths.add(path);
                    appendImages(imagePaths);
                } else {
                    AppLog.debug(TAG, "outPutPath is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // The picker's list replaces imagePaths. A wrong extra type, or a missing
                    // extra that leaves the list null, ends in the catch with nothing appended.
                    imagePaths = (List<String>) data.getSerializableExtra(ImagePickerActivity.SELECTED_PHOTO_KEY);
                    appendImages(imagePaths);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_LOGIN_SAVE_DRAFT && resultCode == RESULT_OK) {
            // A successful login resumes whichever action required it.
            saveDraft(true);
        } else if (requestCode == REQUEST_LOGIN_SUBMIT && resultCode == RESULT_OK) {
            submitPost();
        }
    }

    /**
     * The editor is rebuilt from its current HTML plus one newline and one img tag per path, so
     * two paths add two tags. Each path also gets its own LocalImageRunnable on AsyncTask's shared
     * serial executor.
     */
    private void appendImages(List<String> paths) {
        hideKeyboard(getCurrentFocus());
        StringBuilder builder = new StringBuilder(getContentHtml());
        for (String path : paths) {
            AppLog.debug(TAG, "selected path=" + path);
            AsyncTask.execute(new LocalImageRunnable(path, this));
            // The path is wrapped with the file scheme, so the tag refers to the local file.
            String pathFormat = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(path);
            String imgTag = CommonUtils.buildImgTag(pathFormat);
            builder.append("\n");
            builder.append(imgTag);
        }
        contentEditor.setText(builder.toString());
        // The scroll runnable is posted to run 500 ms later, after setText has returned.
        scrollView.postDelayed(new PublishBBSScrollRunnable(this), 500);
        AppLog.debug(TAG, "text=" + builder.toString());
    }

    private void saveDraft(boolean checkLogin) {
        hideKeyboard(getCurrentFocus());
        // A draft is skipped only when all four parts are empty: section id 0, no section name, no
        // title and no content HTML. Any one of them is enough to save.
        if (sectionId == 0 && TextUtils.isEmpty(sectionName) && TextUtils.isEmpty(getText(titleEdit)) && TextUtils.isEmpty(getContentHtml())) {
            AppLog.debug(TAG, "not saving draft");
            return;
        }
        NewsBBSInfo newsBBSInfo = new NewsBBSInfo();
        newsBBSInfo.section_name = sectionName;
        newsBBSInfo.section_id = sectionId;
        newsBBSInfo.title = getText(titleEdit);
        newsBBSInfo.user_id = UserInfoPreferences.getUid(this);
        // This is the same 101 used by the loader's local_type filter and passed to saveBbs in
        // SaveDraftTask.
        newsBBSInfo.saveType = 101;
        newsBBSInfo.create_time = System.currentTimeMillis();

        String afterReplace = getContentHtml();
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            afterReplace = afterReplace.replace(entry.getKey(), entry.getValue());
        }
        newsBBSInfo.content = afterReplace;
        //save draft
        new SaveDraftTask(this, checkLogin).execute(newsBBSInfo);
        AppLog.debug(TAG, "saving draft content=" + afterReplace);
    }

    /**
     * Writes one draft through BbsHelper on a background thread and maps its boolean result to 0
     * for success or -1 for failure. A failure shows nothing.
     */
    private class SaveDraftTask extends AsyncTask<NewsBBSInfo, Void, Integer> {
        boolean showResult = false;
        Context context;

        public SaveDraftTask(Context context, boolean showResult) {
            this.context = context;
            this.showResult = showResult;
        }

        @Override
        protected Integer doInBackground(NewsBBSInfo... infos) {
            boolean result = BbsHelper.getInstance().saveBbs(context.getContentResolver(), infos[0], 101, false);
            return result ? 0 : -1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            showSaveResult(integer);
        }

        protected void showSaveResult(Integer integer) {
            if (integer == 0 && showResult) {
                CommonUtils.showCustomToast(context, context.getString(R.string.bbs_save_draft_success));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        AppLog.debug(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        AppLog.debug(TAG, "onRestoreInstanceState");
    }

    /**
     * Converts the editor's styled text to an HTML string; both submitPost and saveDraft start
     * from this.
     */
    private String getContentHtml() {
        return Html.toHtml(contentEditor.getEditableText()).toString();
    }

    /**
     * Runs on a background executor. It compresses the picked image to a temporary file and, if
     * that yields a path and the activity is set, hands the path to PublishBBSUploadRunnable on
     * the UI thread.
     */
    class LocalImageRunnable implements Runnable {
        String localPath;
        Activity activity;

        public LocalImageRunnable(String imagePath, Activity activity) {
            this.localPath = imagePath;
            this.activity = activity;
        }

        @Override
        public void run() {
            AppLog.debug(TAG, "running");
            if (TextUtils.isEmpty(localPath)) {
                AppLog.debug(TAG, "localPath is null");
                return;
            }
            String temPath = CommonUtils.compressImageToFile(localPath);
            AppLog.debug(TAG, "temPath is " + temPath);
            // An empty result from compression, like an empty input path above, stops here without
            // touching the UI.
            if (TextUtils.isEmpty(temPath)) {
                AppLog.debug(TAG, "base64String is null");
                return;
            }
            if (activity != null) {
                activity.runOnUiThread(new PublishBBSUploadRunnable(this, temPath));
            }
        }

    }
}
