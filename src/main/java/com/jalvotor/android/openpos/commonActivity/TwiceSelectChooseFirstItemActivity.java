/*
 * First step of a two-level picker built from a LeshuaMachCouponsClassBean passed in the "object"
 * extra. onCreate reads the extras, then loadMerchantClasses fills the parallel arrays itemNames
 * and itemIds with an "all" entry at index 0. Only after that are the top bar and list set up,
 * because setupItemList reads itemNames. FirstItemItemClickListener either returns the "all"
 * choice directly or starts the second-level screen, and onActivityResult passes that screen's
 * choice back to the caller. The back key and the top bar buttons cancel.
 */
package com.jalvotor.android.openpos.commonActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.data.LeshuaMachCouponsClassBean;
import com.jalvotor.android.data.LeshuaMachCouponsParentClassItem;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwiceSelectChooseFirstItemActivity extends  Activity
{	
	/**
	 * These key strings equal those in TwiceSelectChooseSecondItemActivity, so a bundle returned
	 * by the second screen can be read with the constants here.
	 */
	public static final String PARENT_ID_KEY = "parent_id";
	public static final String CHILD_ID_KEY = "child_id";
	public static final String CHILD_NAME_KEY = "child_name";
	/**
	 * Id reported when the user picks the "all" row at index 0.
	 */
	public static final String ALL_PARENT_ID = "0";
	public static final String ALL_LABEL = "全部";
	
	/**
	 * -1 is the same value as Activity.RESULT_OK, so callers checking RESULT_OK see a selection as
	 * success.
	 */
	public static final int RESULT_OK_CODE = -1;
	public static final int RESULT_NONE_CODE = -2;

	/**
	 * Set to this in onCreate. The listeners and onKeyDown finish the screen through it.
	 */
	Activity activity;
	private String titleName;
	/**
	 * itemNames and itemIds are indexed by row position. They stay null when the bean has no
	 * merchant classes or loading throws, which leaves the list empty.
	 */
	String[] itemNames;
	String[] itemIds;
	private boolean showBackButton;
	private ListView listView;
	private ArrayList< HashMap<String, Object> > adapterData; 
	private TopBar topBar;
		
	/**
	 * Package-private so FirstItemItemClickListener can pass the same bean on to the second-level
	 * screen.
	 */
	LeshuaMachCouponsClassBean classBean;

	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.twice_select_choose_item_activity );
		activity = this;
		listView = ( ListView ) findViewById( R.id.listView );
		// The launching Intent must carry extras. A missing flagShowButtonBackToIndex reads as
		// false, which hides right button 1.
		titleName = this.getIntent().getExtras().getString( "titleName" );
		showBackButton = this.getIntent().getExtras().getBoolean( "flagShowButtonBackToIndex" );
		classBean = ( LeshuaMachCouponsClassBean )( this.getIntent().getExtras().getSerializable( "object" ) );
		
		//加载数据
		loadMerchantClasses();
		
		topBar = (TopBar) findViewById( R.id.topBar );
		topBar.setTopBarClickListener( new FirstItemTopBarListener( this ) );
		topBar.setTitle( titleName );
		if( showBackButton )
		{
			topBar.setRightButton1Visable( true );
		}
		else
		{
			topBar.setRightButton1Visable( false );
		}
		
		setupItemList();
	}
	
	/**
	 * 加载第一级数据项，并处理
	 */
	private void loadMerchantClasses( )
	{
		try
		{
			//获得第一项的数据
			ArrayList< LeshuaMachCouponsParentClassItem > l =  classBean.getMerchant_classes();
			if( l != null )
			{
				// Each array is one longer than the list, leaving room for the "all" row. For
				// example, two parent classes give three rows: "all" at 0 and the parents at 1 and
				// 2.
				itemNames = new String[ l.size() + 1 ];
				itemIds = new String[ l.size() + 1 ];
				itemNames[0] = ALL_LABEL;
				itemIds[0] = ALL_PARENT_ID;
				for( int i = 0; i < l.size(); i ++ )
				{
					itemNames[i + 1] = l.get( i ).getParent_name();
					itemIds[i + 1] = l.get( i ).getParent_id();
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * 设置表项
	 */
	private void setupItemList()
	{
		// The click listener reads itemNames and itemIds at tap time, so they must already be
		// loaded.
		listView.setOnItemClickListener( new FirstItemItemClickListener( this ) );
		adapterData = new  ArrayList< HashMap< String, Object> >();       // 创建一个List集合
		
		// The null check gives an empty adapter, rather than an exception, when loading produced
		// nothing.
		for( int i = 0 ; itemNames != null && i < itemNames.length; i ++ )
		{
			String name = itemNames[i];
			HashMap< String, Object> map = new HashMap< String, Object >();     
		    map.put( "ItemDataName", name );
		    adapterData.add( map );
		}
		
		// The from/to mapping is passed to SimpleAdapter, but getView below inflates its own row
		// layout and reads itemNames directly. adapterData only sets the row count.
		FirstItemAdapter adapter =new FirstItemAdapter( this, 
													   adapterData , 
													   R.layout.select_choose_item ,
													   new String[]{ "ItemDataName" },        // 与下面数组元素要一一对应
													   new int[]{ R.id.ItemDataName } );
		//添加并且显示
		listView.setAdapter( adapter );
	}
	
	/**
	 *	处理子activity回调，选中子项后把结果返回给上一级
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// A result is forwarded only when both ids are present. A cancel from the second screen
		// carries an empty bundle, so both ids are null and this screen stays open. requestCode
		// and resultCode are not consulted.
		String parentId = data.getStringExtra( PARENT_ID_KEY );
		String childId = data.getStringExtra( CHILD_ID_KEY );
		String childName = data.getStringExtra( CHILD_NAME_KEY );
		if( ( parentId != null ) && ( childId != null ) )
		{
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString( PARENT_ID_KEY, parentId ); 
			mBundle.putString( CHILD_ID_KEY, childId ); 
			mBundle.putString( CHILD_NAME_KEY, childName ); 
			intent.putExtras( mBundle );
			setResult( RESULT_OK_CODE, intent );
			activity.finish();
		}
	}
	
	@Override
	/**
	 * 拦截Back键，取消选择并关闭此界面
	 */
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result;
		// Back cancels with an empty bundle, the same as the top bar. activity.finish() and
		// finish() both act on this instance. Returning true consumes the key so the default back
		// handling does not also run.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			Intent intent = new Intent();
			Bundle mBundle = new Bundle(); 
			intent.putExtras( mBundle );
			setResult( Activity.RESULT_CANCELED, intent );
			activity.finish();  
			finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown( keyCode, event );
		}
		return result;
	}
	
	/**
	 * 自定义的SimpleAdapter适配器
	 */
	public class FirstItemAdapter extends SimpleAdapter
	{  
	    /**
	     * The arguments go straight to SimpleAdapter, which uses the data list for the row count.
	     */
	    public  FirstItemAdapter( Context context,
	    						 List<? extends Map<String, ?>> data,
	    						 int resource, 
	    						 String[] from,
	    						 int[] to )
	    {
	    	  super( context, data, resource, from, to);
	    }

		/**
		 * Rows are recycled: a new row is inflated only when convertView is null, and otherwise
		 * its holder is taken from the view's tag. Arrow visibility is set on every call because a
		 * recycled view may still show the previous row's state. Row 0 hides the arrow, because
		 * picking "all" returns at once and opens no second level.
		 */
		@Override
		public View getView( final int position, View convertView, ViewGroup parent )
		{  
			FirstItemViewHolder holder = null;  
	        if( convertView == null )              //判断是否重用
	        {  
	            holder = new FirstItemViewHolder();  
	            // The inflater comes from the enclosing activity rather than the adapter's context
	            // argument.
	            LayoutInflater flater = LayoutInflater.from( activity ); 
	            //设置视图
	            convertView = flater.inflate( R.layout.mach_type_item, null );  
	            holder.nameView = (TextView)( convertView.findViewById( R.id.textViewName ) );
	            holder.arrowView = (ImageView)( convertView.findViewById( R.id.imageViewArrows ) );                
	            convertView.setTag( holder );//保存控件Tag  
	        }  
	        else  
	        {   
	        	holder = ( FirstItemViewHolder ) convertView.getTag();  //重用  
	        }
	        
			//填充显示数据，“全部”一项不显示箭头
			if( position == 0 )
			{
				holder.arrowView.setVisibility( android.view.View.GONE );
			}
			else
			{
				holder.arrowView.setVisibility( android.view.View.VISIBLE );
			}
			holder.nameView.setText( itemNames[position] );
	        return convertView;
		}
		
		/**
		 * Keeps a row's name and arrow views in the row's tag, so recycled rows skip findViewById.
		 */
		public class  FirstItemViewHolder
		{
	        /** 商户名称 */
			private TextView  nameView; 
			/** 箭头图标 */
			private ImageView arrowView;
	    }  
	}
}
