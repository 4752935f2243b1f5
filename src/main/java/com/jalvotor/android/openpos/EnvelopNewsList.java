/*
 * Tab content that lists the person's envelop news. initWindow wires the top bar's back button,
 * finds the data, no-data and list views, then builds the adapter and starts a query (command 244)
 * on a CommunicationThread behind a progress dialog. Results arrive through handleCommand. On
 * success, device.personEnvelopNewsList is copied into the local list, or the no-data layout is
 * shown; otherwise an alert is shown. Tapping an unread item stores it on the shared device, sends
 * command 249 and, on success, changes to window state 222. A read item changes state at once.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class EnvelopNewsList extends TabContent{
    private ListView listView;
    private EnvelopNewsAdapter envelopNewsAdapter;
    private RelativeLayout layoutData;
    private RelativeLayout layoutNoData;
    
    /**
     * Shared by reference with the adapter; initListView replaces it before the adapter is built,
     * so both see the same instance.
     */
    ArrayList<PersonEnvelopNewsItem> personEnvelopNewsList = new ArrayList<PersonEnvelopNewsItem>();
    
    public EnvelopNewsList(Context c, MainWindowContainer mainWindowContainer)
    {
        super(c, mainWindowContainer, R.layout.list);
    }
    
    /**
     * An error of 0 means success; any other code shows device.error_msg followed by
     * device.error_tip.
     */
    private void handleQueryPersonEnvelopNewsListCommand(final int error)
    {
        switch (error)
        {
            case 0:
                // Cleared first so that repeating the query replaces the rows instead of appending
                // duplicates.
                personEnvelopNewsList.clear();
                
                if(device.personEnvelopNewsList == null || device.personEnvelopNewsList.size() == 0)
                {
                    layoutNoData.setVisibility(View.VISIBLE);
                    layoutData.setVisibility(View.GONE);
                }
                else
                {
                    layoutNoData.setVisibility(View.GONE);
                    layoutData.setVisibility(View.VISIBLE);
                    personEnvelopNewsList.addAll(device.personEnvelopNewsList);
                    // The adapter already holds this same list; passing it again and notifying
                    // makes the ListView redraw with the copied items.
                    envelopNewsAdapter.setArrayList(personEnvelopNewsList);
                    envelopNewsAdapter.notifyDataSetChanged();
                }
                
                break;
            default:
                Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
                break;
        }
    }
    
    private void initListView()
    {
        // A fresh list is created here, and the adapter wraps it. Later query results fill this
        // instance, which the click listener also reads.
        personEnvelopNewsList = new ArrayList<PersonEnvelopNewsItem>();
        envelopNewsAdapter = new EnvelopNewsAdapter(EnvelopNewsList.this, personEnvelopNewsList);
        listView.setAdapter(envelopNewsAdapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Ignores indexes past the end of the list. With 3 items, positions 0 to 2 are
                // handled and position 3 does nothing.
                if (position < personEnvelopNewsList.size())
                {
                    device.personEnvelopNewsItem = personEnvelopNewsList.get(position);
                    
                    // unread items are marked as read before the detail is shown
                    if(device.personEnvelopNewsItem.getPushReadStatus().equals("0"))
                    {
                        // The push id is stored on the shared device object, which is handed to
                        // the thread started for command 249.
                        device.PersonEnvelopNewsPushId = device.personEnvelopNewsItem.getPushID();
                        mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.commandMarkPersonEnvelopNews), mainWindowContainer.getString(R.string.promptMarkPersonEnvelopNews));
                        new CommunicationThread(device, mainWindowContainer.handler, 249).start();
                    }
                    else
                    {
                        // Already-read items skip the mark request and open window state 222
                        // directly.
                        mainWindowContainer.changeToWindowState(222, true);
                    }
                } 
            }
        });
        
        // The query starts only after the adapter and the click listener are in place, so the
        // result has a list and adapter to fill.
        loadData();
    }
    
    private void loadData()
    {
        mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.commandQueryPersonEnvelopNewsListCommand), mainWindowContainer.getString(R.string.promptQueryPersonEnvelopNewsListCommand));
        // The result comes back through the container's handler; handleCommand treats it under
        // command 244.
        new CommunicationThread(device, mainWindowContainer.handler, 244).start();
    }

    @Override
    public void initWindow() 
    {
        // Only the left button does anything; both right-button callbacks are empty.
        TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            
            @Override
            public void rightBtn2Click() {
            }
            
            @Override
            public void rightBtn1Click() 
            {
            }
            
            @Override
            public void leftBtnClick() 
            {
                mainWindowContainer.backButton();
            }
        });
        
        layoutData = (RelativeLayout)mainWindowContainer.findViewById(R.id.layoutData);
        layoutNoData = (RelativeLayout)mainWindowContainer.findViewById(R.id.layoutNoData);
        
        listView = (ListView)mainWindowContainer.findViewById(R.id.listView);
        // Must run after the views above are found, since initListView uses listView and the query
        // result uses both layouts.
        initListView();
    }
    
    @Override
    public void handleCommand(int command, int error)
    {
        switch (command)
        {
            // news list query
            case 244:
                handleQueryPersonEnvelopNewsListCommand(error);
                break;
            // mark news item as read
            case 249:
                // A successful mark leads to the same window state 222 as tapping an already-read
                // item.
                if(error == 0)
                {
                    mainWindowContainer.changeToWindowState(222, true);
                }
                else
                {
                    Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
                }
                break;
        }
    }
    
    @Override
    public void doClick(int index) {
    }
    
}
