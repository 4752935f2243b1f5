/*
 * Second step of the picker. It receives the same class bean plus a "parent_id", finds that
 * parent's child items and lists their names. SecondItemItemClickListener returns the parent id,
 * child id and child name for a tapped row. The back key and the top bar buttons cancel with an
 * empty bundle, which the first screen ignores. onCreate must read parentId before loadChildItems,
 * which matches against it, and must load before setupItemList reads itemNames.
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

import com.jalvotor.android.data.LeshuaMachCouponsChildClassItem;
import com.jalvotor.android.data.LeshuaMachCouponsClassBean;
import com.jalvotor.android.data.LeshuaMachCouponsParentClassItem;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwiceSelectChooseSecondItemActivity extends  Activity
{
	/**
	 * These strings match the first-level keys, so the first screen can read this result with its
	 * own constants.
	 */
	public static final String PARENT_ID_KEY = "parent_id";
	public static final String CHILD_ID_KEY = "child_id";
	public static final String CHILD_NAME_KEY = "child_name";
	
	/**
	 * -1 equals Activity.RESULT_OK.
	 */
	public static final int RESULT_OK_CODE = -1;
	public static final int RESULT_NONE_CODE = -2;

	/**
	 * Set to this in onCreate and used by the listeners to finish the screen.
	 */
	Activity activity;
	private String titleName;
	/**
	 * itemNames and itemIds are indexed by row with no extra leading entry. They stay null if the
	 * parent is not found.
	 */
	String[] itemNames;
	String[] itemIds;
	private boolean showBackButton;
	private ListView listView;
	private ArrayList< HashMap<String, Object> > adapterData; 
	/**
	 * Used both to find the children in loadChildItems and as PARENT_ID_KEY in the returned
	 * result.
	 */
	String parentId;
	private TopBar topBar;
		
	private LeshuaMachCouponsClassBean classBean;

	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.twice_select_choose_item_activity );
		activity = this;
		listView = ( ListView ) findViewById( R.id.listView );
		titleName = this.getIntent().getExtras().getString( "titleName" );
		showBackButton = this.getIntent().getExtras().getBoolean( "flagShowButtonBackToIndex" );
		classBean = (  LeshuaMachCouponsClassBean )( this.getIntent().getExtras().getSerializable( "object" ) );
		// The first-level listener sends a row's id here. Row 0's id "0" never arrives, because
		// that row returns directly.
		parentId =  this.getIntent().getExtras().getString( "parent_id" ); 
		
		//加载子类数据
		loadChildItems();
		
		topBar = ( TopBar ) findViewById( R.id.topBar ) ;
		topBar.setTopBarClickListener( new SecondItemTopBarListener( this ) );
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
	 * 加载子类数据项
	 */
	private void loadChildItems()
	{
		try
		{
			//获得第一项的数据
			ArrayList< LeshuaMachCouponsParentClassItem > l =  classBean.getMerchant_classes();
			if( l != null )
			{
				//搜索父亲节点ID的位置
				ArrayList<LeshuaMachCouponsChildClassItem> items = null;
				// Linear search where the first parent whose id equals parentId wins. If two
				// parents share an id, only the first one's children are shown.
				for( int i = 0; i < l.size(); i ++ )
				{
					if( l.get( i ).getParent_id().equals( parentId ) )
					{
						items = l.get( i ).getItems();
						break;
					}
				}
				// No matching parent, or a match with null items, leaves the arrays null, so there
				// are no rows to tap.
				if( items != null )
				{
					// Unlike the first level there is no "all" row, so index i maps straight to
					// row i. Three children give rows 0, 1 and 2.
					itemNames = new String[ items.size() ];
					itemIds = new String[ items.size() ];
					for( int i = 0; i < items.size(); i ++ )
					{
						itemNames[i] = items.get( i ).getFTradeName();
						itemIds[i] = items.get( i ).getFTradeId();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume( )
	{
		super.onResume();
	}
	
	/**
	 * 设置表项
	 */
	private void setupItemList()
	{
		// The tap listener reads itemIds, itemNames and parentId when a row is tapped.
		listView.setOnItemClickListener( new SecondItemItemClickListener( this ) );
		adapterData = new  ArrayList< HashMap< String, Object >>();       // 创建一个List集合
		
		// The null check yields an empty adapter when no children were loaded.
		for( int i = 0 ; itemNames != null && i < itemNames.length; i ++ )
		{
			String name = itemNames[i];
			HashMap< String, Object> map = new HashMap< String, Object >();     
			map.put( "ItemDataName", name );
			adapterData.add( map );
		}
		
		// Only the size of adapterData matters here. getView supplies the text from itemNames.
		SecondItemAdapter adapter =new SecondItemAdapter( this, 
				adapterData , 
				R.layout.select_choose_item ,
				new String[]{ "ItemDataName" },        // 与下面数组元素要一一对应
				new int[]{ R.id.ItemDataName } );
		//添加并且显示
		listView.setAdapter( adapter );
	}
	
	@Override
	/**
	 * 拦截Back键，取消选择并关闭此界面
	 */
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result;
		// Back sets RESULT_CANCELED with an empty bundle and closes the screen. True is returned
		// so the key is not handled again.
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
	public class SecondItemAdapter extends SimpleAdapter
	{  
		public SecondItemAdapter( Context context,
				List<? extends Map<String, ?>> data,
				int resource, 
				String[] from,
				int[] to )
		{
			super( context, data, resource, from, to);
		}
		
		/**
		 * Inflates the same row layout as the first level, or reuses the holder stored in a
		 * recycled row's tag. The arrow is hidden on every call because child rows open nothing
		 * further.
		 */
		@Override
		public View getView( final int position, View convertView, ViewGroup parent )
		{  
			SecondItemViewHolder holder = null;  
	        if( convertView == null )              //判断是否重用
	        {  
	            holder = new SecondItemViewHolder();  
	            LayoutInflater flater = LayoutInflater.from( activity ); 
	            //设置视图
	            convertView = flater.inflate( R.layout.mach_type_item, null );  
	            holder.nameView = ( TextView )( convertView.findViewById( R.id.textViewName ) );
	            holder.arrowView = (ImageView)( convertView.findViewById( R.id.imageViewArrows ) );                
	            convertView.setTag( holder );  //保存控件Tag  
	        }  
	        else  
	        {   
	        	holder = ( SecondItemViewHolder ) convertView.getTag();  //重用  
	        }
	        
			//填充显示数据
			holder.arrowView.setVisibility( android.view.View.GONE );
			holder.nameView.setText( itemNames[position] );
	         return convertView;  
		}  
		
		/**
		 * Holds a child row's views in the row's tag, so recycled rows skip findViewById.
		 */
		public class  SecondItemViewHolder
		{
			/** 图标 */
			private ImageView   arrowView;  
	        /** 商户名称 */
			private TextView  nameView;  
	    }  
	}
}
