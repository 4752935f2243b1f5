/*
 * Shows a per-user question-and-answer chat in a ListView through QuestionAdapter. Sent questions
 * and answer records are kept in SharedPreferences strings whose keys begin with the user name.
 * initWindow wires the views and listeners, builds the keys and the adapter, then calls
 * loadDialog. loadDialog replays the saved questions, each followed by the automatic reply, then
 * the stored answer records, and starts the query task. Task results come back through
 * handleCommand: a query result appends and stores new answers, and a send result stores and shows
 * the pending question. dialogItems is the list the adapter reads, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class QuestionDialog extends BaseWindow
{
	/**
	 * One chat row. Rows for a user question or for the automatic reply use text; rows for server
	 * answers leave text null and fill question, answer, answerTime and askId instead, and the
	 * adapter picks its layout from isAsk and from whether text is empty.
	 */
	class DialogItem
	{
		boolean isAsk;
		String text;
		String question;
		String askId;
		String answer;
		String answerTime;
		DialogItem(String t, boolean ask)
		{
			this.text = t;
	        isAsk = ask;
		}
		DialogItem()
		{
		}
	}
	
    /**
     * Appended to device.userName to build per-user preference keys, e.g. user "u1" gets
     * "u1_userask", "u1_answer" and "u1_lastTime".
     */
    private static String ASK_KEY_SUFFIX = "_userask";
    private static String ANSWER_KEY_SUFFIX = "_answer";
    private static String LAST_TIME_KEY_SUFFIX = "_lastTime";
    private String answerKeyName;
    private String askKeyName;
    private String lastTimeKeyName;

    /**
     * Holds the cleaned question between submitQuestion starting the send task and
     * handleSendResult, which stores and shows it only if the send succeeds.
     */
    private String pendingQuestion;//待发送
    
    private String autoAnswerText = "谢谢您的反馈，我们会在最快的时间内回复您！";
    private ListView listView;
    /**
     * Rebuilt from the stored answer records on each loadRecords call; containsAskId searches it.
     */
    private ArrayList<String> answeredAskIds = new ArrayList<String>();
    /**
     * Used as the dialog date when no answer time has ever been parsed; loadRecords replaces it
     * with the newest stored answer time.
     */
    private String lastTimeText = "2009-01-01";
    private QuestionAdapter adapter;
    private ArrayList<DialogItem> dialogItems = new ArrayList<DialogItem>();
    private View headerView;
    private RelativeLayout contentContainer;
	
	private Button sendButton;
	/**
	 * These three widgets are package-private because ChatInputWatcher reads and toggles them
	 * directly.
	 */
	Button clearButton;
	EditText contentInput;
	ImageView clearIcon;   
    

    public QuestionDialog(Context context, MainWindowContainer mainwindowcontainer)
    {
        super(context, mainwindowcontainer, R.layout.question_dialog);
    }

    @Override
	public void initWindow()
    {
        ((TopBar)mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new ChatTopBarListener(this));
        // The keys depend on device.userName at the time initWindow runs, so each user gets
        // separate stored questions, answers and last time.
        askKeyName = (new StringBuilder(String.valueOf(device.userName))).append(ASK_KEY_SUFFIX).toString();
        answerKeyName = (new StringBuilder(String.valueOf(device.userName))).append(ANSWER_KEY_SUFFIX).toString();
        lastTimeKeyName = (new StringBuilder(String.valueOf(device.userName))).append(LAST_TIME_KEY_SUFFIX).toString();
        autoAnswerText = mainWindowContainer.getString(R.string.chat_auto_answer);
        sendButton = (Button)mainWindowContainer.findViewById(R.id.buttonSend);
        clearButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearContent);
        contentInput = (EditText)mainWindowContainer.findViewById(R.id.editTextContent);
        clearIcon  = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearContent);
        listView = (ListView)mainWindowContainer.findViewById(R.id.dialogList);
        contentContainer = (RelativeLayout)mainWindowContainer.findViewById(R.id.reShowContent);
        // Clicks go to the container, which is expected to pass the view id back to doClick.
        sendButton.setOnClickListener(mainWindowContainer);
        clearButton.setOnClickListener(mainWindowContainer);
        listView.setOnTouchListener(new ChatTouchListener(this));
        headerView = LayoutInflater.from(mainWindowContainer).inflate(R.layout.question_dialog_item_head, null);//自定义的一个View
        contentInput.addTextChangedListener(new ChatInputWatcher(this));
        // The header must be added before setAdapter; on older Android versions adding it after
        // the adapter is set throws.
        listView.addHeaderView(headerView);
        // The adapter wraps dialogItems itself, not a copy, so later additions to that list appear
        // after notifyDataSetChanged.
        if (adapter == null)
            adapter = new QuestionAdapter(mainWindowContainer, dialogItems);
        listView.setAdapter(adapter);//为ListView绑定适配器
        // Must run after the adapter is set, because loadDialog and loadRecords call
        // notifyDataSetChanged and setSelection on it.
        loadDialog();
    }
    
    @Override
	public void handleCommand(int i, int j)
    {
        // i is the command code given to CommandTask and j its result status; 0 means success in
        // both handlers.
        switch (i)
        {
        default:
            break;
        case 116: 
            handleQueryResult(j);
            break;
        case 117://发送
            handleSendResult(j);
            break;
        }
    }
    
    /**
     * Runs the offline replay first and then the network query, so stored history is on screen
     * while the query runs.
     */
    public void loadDialog()
    {
    	String s[] = loadSavedQuestions();
        if(s != null)
        {
            // Each stored question gets a paired automatic-reply row, so n saved questions add 2n
            // items.
            for(int i = 0; i < s.length; i++)
            {
                dialogItems.add(new DialogItem(s[i], true));
                dialogItems.add(new DialogItem(autoAnswerText, false));
            }
        
            adapter.notifyDataSetChanged();
        }
        loadRecords();
        // The date is set on the device before the query task starts, because the task is built
        // from the device object.
        device.sDialogDate = lastTimeText;
        Log.d("dlgdebug ", "defaultStrTime " + lastTimeText);

        //查询
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
        CommandTask queryTask = new CommandTask(device, mainWindowContainer.taskHandler, 116);
        queryTask.start();
    }
    
    private void handleQueryResult(int j)
    {
    	// A nonzero status adds nothing, but the list still scrolls to its last row below.
    	if (j == 0)
        {
            int records = 0;
            try
            {
	            // records counts the objects handled so far; if parsing fails, the log shows how
	            // far it got.
	            for(JSONArray jsonarray = new JSONArray(device.queryDialogStr); records < jsonarray.length(); records++)
	            {
	                ChatRecord chatrecord = new ChatRecord();
	                chatrecord.askId = jsonarray.getJSONObject(records).getString("ask_id");
	                chatrecord.question = jsonarray.getJSONObject(records).getString("question");
	                chatrecord.answer = jsonarray.getJSONObject(records).getString("answer");
	                chatrecord.answerTime = jsonarray.getJSONObject(records).getString("answer_time");
	                // Each answer is stored before it is shown, so it is replayed by loadRecords
	                // the next time the dialog opens.
	                saveRecord(chatrecord);
	                
	                DialogItem dialogitem = new DialogItem();
	                dialogitem.isAsk = false;
	                dialogitem.answer = chatrecord.answer;
	                dialogitem.answerTime = chatrecord.answerTime;
	                dialogitem.askId = chatrecord.askId;
	                dialogitem.question = chatrecord.question;
	                dialogItems.add(dialogitem);
	            }

	            adapter.notifyDataSetChanged();
            }
            catch(JSONException jsonexception)
            {
            	// Rows added before the failing object stay in the list, and notifyDataSetChanged
            	// still runs so they appear.
            	Log.e("dlgdebug ", "query result parse failed at " + records, jsonexception);
            	adapter.notifyDataSetChanged();
            }
        }
    	listView.setSelection(dialogItems.size() - 1);
    }
    
    
    private void handleSendResult(int j)
    {
    	// On failure the typed text is kept in the input so the user can send again.
    	if (j == 0)
        {
            contentInput.setText("");
            // The stored question is pendingQuestion without the suffix that was added to
            // device.sDialogContent for sending.
            saveQuestion(pendingQuestion);
            dialogItems.add(new DialogItem(pendingQuestion, true));
            dialogItems.add(new DialogItem(autoAnswerText, false));
            adapter.notifyDataSetChanged();
            listView.setSelection(dialogItems.size() - 1);
        }
    }

    /**
     * Appends one question to a single "|"-joined string; submitQuestion strips "|" from
     * questions, so the separator stays unambiguous.
     */
    public void saveQuestion(String s)//保存数据  
    {
        String questions = mainWindowContainer.userPrefs.getString(askKeyName, "");
        // The first question is stored bare, so "a" followed by "b" gives "a|b" rather than
        // "|a|b".
        if(!questions.equals(""))
        	questions = questions + "|" + s;
        else
        	questions = s;
        mainWindowContainer.userPrefs.edit().putString(askKeyName, questions).commit();
    }

    /**
     * Returns null when nothing is stored, and callers check for null before looping; otherwise
     * "a|b" gives {"a","b"}.
     */
    public String[] loadSavedQuestions()//读取信息
    {
        String questions = mainWindowContainer.userPrefs.getString(askKeyName, "");
        String as[] = null;
        // split takes a regex, so the pipe must be escaped; an unescaped "|" would split between
        // every character.
        if(!questions.equals(""))
            as = questions.split("\\|");
        return as;
    }

    /**
     * Appends one answer record as four "|"-separated fields to the flat string that loadRecords
     * reads back in groups of four.
     */
    public void saveRecord(ChatRecord chatrecord)//保存数据 
    {
        String s = mainWindowContainer.userPrefs.getString(answerKeyName, "");
        // The pipes are removed from question and answer so that they cannot shift the groups of
        // four; askId and answerTime are written as given, e.g. id "7", question "hi", answer "ok"
        // and time T give "7|hi|ok|T".
        String answers = (new StringBuilder(String.valueOf(chatrecord.askId))).append("|").append(String.valueOf(chatrecord.question).replace("|", "")).append("|").append(String.valueOf(chatrecord.answer).replace("|", "")).append("|").append(chatrecord.answerTime).toString();
        // Records are joined to the existing string with the same separator, so two records give
        // eight fields in all.
        if(!s.equals(""))
        	answers = (new StringBuilder(String.valueOf(s))).append("|").append(answers).toString();//追加一条数据
        mainWindowContainer.userPrefs.edit().putString(answerKeyName, answers).commit();
    }

    /**
     * Replays the stored answer records into dialogItems and answeredAskIds and keeps the newest
     * answer time in preferences and in lastTimeText.
     */
    public ArrayList<ChatRecord> loadRecords()//读取信息并填入LIST
    {
        long lastTime = mainWindowContainer.userPrefs.getLong(lastTimeKeyName, -1L);
        answeredAskIds.clear();
        ArrayList<ChatRecord> arraylist = new ArrayList<ChatRecord>();
        String s = mainWindowContainer.userPrefs.getString(answerKeyName, "");
        // An empty preference splits to a single empty string, so len is 1 and 1 / 4 = 0 records
        // are read.
        String as[] = s.split("\\|");
        int len = as.length;
        // Integer division drops trailing fields that do not form a full record; 9 fields give 2
        // records.
        for(int i = 0; i < len / 4; i++)//4个字段一条记录
        {
            ChatRecord chatrecord = new ChatRecord();
            chatrecord.askId = as[i * 4 + 0];
            chatrecord.question = as[i * 4 + 1];
            chatrecord.answer = as[i * 4 + 2];
            chatrecord.answerTime = as[i * 4 + 3];
            arraylist.add(chatrecord);
            answeredAskIds.add(chatrecord.askId);
            
            DialogItem dialogitem = new DialogItem();
            dialogitem.isAsk = false;
            dialogitem.answer = chatrecord.answer;
            dialogitem.answerTime = chatrecord.answerTime;
            dialogitem.askId = chatrecord.askId;
            dialogitem.question = chatrecord.question;
            dialogItems.add(dialogitem);
            
            // An unparseable time gives -1, which never beats the stored value, so such a record
            // leaves lastTime unchanged.
            long time = parseTimeMillis(chatrecord.answerTime);
            if(lastTime < time)
            	lastTime = time;
        }

        // Written back even when unchanged, so the key exists after the first load, with -1 if no
        // time was ever parsed.
        mainWindowContainer.userPrefs.edit().putLong(lastTimeKeyName, lastTime).commit();
        // -1 means no answer time has been seen, in which case lastTimeText keeps its previous
        // value.
        if(lastTime != -1L)
        {
            Date date = new Date();
            date.setTime(lastTime);
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            lastTimeText = simpledateformat.format(date);
        }
        
        adapter.notifyDataSetChanged();
        listView.setSelection(dialogItems.size() - 1);
        return arraylist;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone, returning epoch milliseconds or -1 on
     * any failure, including null input.
     */
    private long parseTimeMillis(String s)
    {
        long l;
        try
        {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            calendar.setTime(simpledateformat.parse(s));
            l = calendar.getTimeInMillis();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            l = -1L;
        }
        return l;
    }
    
	@Override
	public void doClick(int id) 
	{
		// id is the clicked view's id as passed on by the container's click handling.
		switch(id)
		{
		case R.id.buttonSend:
			submitQuestion();
			break;
		case R.id.buttonClearContent:
			contentInput.setText("");
			break;
		case R.id.dialogList:
			hideKeyboard();
			break;
		}
	}
	
    /**
     * Acts only when a focused view with a window token exists.
     */
    private void hideKeyboard()
    {
    	if(mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
        {
            InputMethodManager inputmethodmanager = (InputMethodManager)mainWindowContainer.getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
	/**
	 * Hides the keyboard, then validates and cleans the input before starting the send task with
	 * command 117; the result arrives later in handleSendResult.
	 */
	private void submitQuestion()
	{
		if(mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
        {
            InputMethodManager inputmethodmanager = (InputMethodManager)mainWindowContainer.getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
		
		// Stored in the field so that handleSendResult can use the same text once the task
		// finishes.
		pendingQuestion = contentInput.getEditableText().toString().trim();
        // Whitespace-only input is rejected here and focus returns to the input for another try.
        if(pendingQuestion.length() == 0)
        {
        	CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.dialog_is_null));
        	contentInput.requestFocus();
        }
        else
        {
        	// The emptiness check runs before this removal, so input made only of these symbols
        	// is checked again below.
        	pendingQuestion = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(pendingQuestion).replaceAll("").trim();
        	// For example "？？" passes the first check but becomes empty here, so it gets the same
        	// empty-input message.
        	if (pendingQuestion.length() == 0)
        	{
        		CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.dialog_is_null));
        		contentInput.requestFocus();
        	}
        	else if (pendingQuestion.length() > 256)
        	{
                // The limit is applied after symbols are removed, so a 300-character input that is
                // mostly punctuation can still be sent.
                CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.question_length));
        	}
        	else
        	{
        		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.dialog_title), mainWindowContainer.getString(R.string.dialog_content));
                // The text sent to the server has a fixed suffix after the question; only
                // pendingQuestion, without the suffix, is stored later.
                device.sDialogContent = (new StringBuilder(String.valueOf(pendingQuestion))).append("V3.3.6(005)").toString();
                CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 117);
                task.start();
        	}
        }
	}
	
    /**
     * Linear search of the ids collected by loadRecords; it returns false when loadRecords has not
     * run or found nothing.
     */
    private boolean containsAskId(String s)
    {
        boolean bcontains = false;
        for(int i = 0; i < answeredAskIds.size(); i++)
            if(s.equals(answeredAskIds.get(i)))
            {
            	bcontains = true;
                break;
            }

        return bcontains;
    }

	/**
	 * Renders dialogItems as either a question bubble or an answer bubble, reusing views through
	 * ViewHolder.
	 */
	public class QuestionAdapter extends BaseAdapter
	{
	    private ArrayList<DialogItem> items;//绑定的数据
	    private LayoutInflater inflater;//动态布局映射
	    private MainWindowContainer context;
	    private String replyPrefix = "回复我的反馈:";	    
		/**
		 * c must be a MainWindowContainer, or the cast throws; initWindow passes the container.
		 */
		public QuestionAdapter(Context c, ArrayList<DialogItem> i)
		{
			context = (MainWindowContainer)c;
			items = i;
	        inflater = (LayoutInflater)c.getSystemService("layout_inflater");//获取系统服务，使用系统的布局
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int i)
		{
			return items.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup)
		{
	        DialogItem dialogitem = items.get(i);
	        ViewHolder holder;
	        // A new row view is inflated only when none is recycled, and its child lookups are
	        // kept in the tag for reuse.
	        if(view == null)
	        {
	            holder = new ViewHolder();
	            view = inflater.inflate(R.layout.question_dialog_item, null);
	            holder.answerView = (TextView)view.findViewById(R.id.textViewAnsContent);
	            holder.answerSubView = (TextView)view.findViewById(R.id.textViewAnsContent2);
	            holder.askView = (TextView)view.findViewById(R.id.textViewAskContent);
	            holder.divider = view.findViewById(R.id.line);
	            holder.answerLayout = (RelativeLayout)view.findViewById(R.id.answer);
	            holder.askLayout = (RelativeLayout)view.findViewById(R.id.ask);
	            view.setTag(holder);
	        } else
	        {
	            holder = (ViewHolder)view.getTag();
	        }
	        // Both branches set the visibility of both layouts, because a recycled view may still
	        // show the other kind of row.
	        if(dialogitem.isAsk)
	        {
	            holder.answerLayout.setVisibility(View.GONE);
	            holder.askLayout.setVisibility(View.VISIBLE);
	            holder.askView.setText(dialogitem.text);
	        } else
	        {
	            holder.answerLayout.setVisibility(View.VISIBLE);
	            holder.askLayout.setVisibility(View.GONE);
	            // Rows with text are question rows or the automatic reply; rows without text are
	            // server answers, which show their answer field.
	            if(dialogitem.text != null && !dialogitem.text.equals(""))
	            {
	                holder.answerView.setVisibility(View.VISIBLE);
	                holder.divider.setVisibility(View.GONE);
	                holder.answerSubView.setVisibility(View.GONE);
	                holder.answerView.setText(dialogitem.text);
	            } else
	            {
	                // The sub-line gets the reply prefix plus the question even though it stays
	                // hidden, so only visibility needs changing to show it.
	                holder.divider.setVisibility(View.GONE);
	                holder.answerView.setVisibility(View.VISIBLE);
	                holder.answerSubView.setVisibility(View.GONE);
	                holder.answerView.setText(dialogitem.answer);
	                holder.answerSubView.setText((new StringBuilder(String.valueOf(replyPrefix))).append(dialogitem.question).toString());//回复+问题
	            }
	        }
	        return view;
		}
		
		class ViewHolder
	    {

	        TextView askView;
	        TextView answerView;
	        TextView answerSubView;
	        RelativeLayout answerLayout;
	        RelativeLayout askLayout;
	        View divider;
	        ViewHolder()
	        {
	        }
	    }
	}
}
