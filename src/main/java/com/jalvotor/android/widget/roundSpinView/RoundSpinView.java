/*
 * Draws a ring of 15 icons around a fixed centre, with one "big" icon slot and two push buttons,
 * and turns the ring one or more slots in response to taps, swipes and the scroll-all button.
 * Touch handling runs on the UI thread and only sets requests (mChangeAngle, mChangShowBigIcoIndex
 * and the animation flags). A background thread started by the constructor polls those flags,
 * steps the rotation in logic() and asks for redraws with postInvalidate. onDraw advances the
 * per-frame scale and fade animations and reports choices through the Handler. The lock monitor
 * keeps a rotation, touch handling and setShowBigIcoIndex from running at the same time.
 */
package com.jalvotor.android.widget.roundSpinView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RoundSpinView extends View implements Runnable{

	public static final String TAG = "RoundSpinView";
	private Paint mPaint = new Paint();  
	private Canvas mCanvas;  
	private Thread mThread;  
	private int mPointX = 0;//背景圆心x  
	private int mPointY = 0;//背景圆心y  
	private int mRadius = 0;//背景圆半径  
	private BigStone[] mStones;//拨珠数组  
	private float mDegreeDelta;//相邻珠子之间的角度  
	private boolean bContinue = false;
	private boolean bShowRollAnimation = false;//是否显示珠子滚动动画
	private float mChangeAngle = 0f;//珠子转动的角度 
	private int mChangShowBigIcoIndex;//大icon序号的变化量
	private boolean bShowIcoAnimation = false;//是否显示选中大icon动画
	private boolean bShowRollIcoBigAnimation = false;//是否显示选珠子时大icon变大变小原始动画
	private float rollBigIcoScaleValue = 0.8f;
	private boolean bShowRollIcoSmallAnimation = false;//是否显示另外小icon变大效果动画
	private float rollSmallIcoScaleValue = 1f;
	private float rollSmallIcoScaleValue2 = 1.2f;

	private int icoAlphaNum = 255;
	private int chooseIndex = 0;//选中的icon序号
	private float icoScaleValue = 1.0f;
	private float mTouchX = 0f;
	private float mTouchY = 0f;
	private int mButtonX;//全部滚动按钮
	private int mButtonY;//全部滚动按钮
	private boolean bScrollAllButtonClicked = false;
	private int showBigIcoIndex = 0;
	private int beforBigIcoIndex = 0;
	public final static int SCROLL_MIN_LENGTH = 5;//判断点击按钮还是滚动的珠子的最小距离
	/**
	 * Zero-length array used only as a monitor object.
	 */
	private byte[] lock = new byte[0];
	private Handler handler;
	private int[] bigBitMapResIds = null;
	private int[] smallBitMapResIds = null;
	private int roundAllButtonNormalBgResId;
	private int roundAllButtonClickedBgResId;
	private Bitmap roundAllButtonNormalBgBitmap;
	private Bitmap roundAllButtonClickedBgBitmap;
	private String[] icoNames = null;//各icon名字
	private int mChangeButtonX;
	private int mChangeButtonY;
	private int changeButtonNormalBgResId;
	private int changeButtonClickedBgResId;
	private Bitmap changeButtonNormalBgBitmap;
	private Bitmap changeButtonClickedBgBitmap;
	private boolean bChangeButtonClicked = false;
	private int mScreenIcoCount;//窗口内可显示的导航icon总数
	private boolean bPuase = false;
	private boolean bContinueRun = true;
	/**
	 * Swipe direction threshold in degrees: a move counts as vertical only when its horizontal
	 * part is at most distance times sin(45°).
	 */
	private static int scrollAngle=45;
	private static final int STONE_COUNT = 15;//导航icon总数
	private static final int ANIMATION_MAX_COUNT = 20;
	DisplayMetrics dm;
	public final static int SCROLL_SINGER_LENGTH = 100;
	private static final float BITMAP_SCALE_VALUE = 0.8f;//默认缩放值
	private static final float ABS_VALUE = 1.0f;
	public RoundSpinView(Context context, int pX, int pY, int radius,Handler handler,int buttonX,int buttonY,int[] bigBitMaps,int[] smallBitMaps,int roundAllButtonNormalBg,int roundAllButtonClickedBg,String[] icoNames,int mScreenIcoCount,int showBigIcoIndex,int changeButtonX,int changeButtonY,int changeButtonNormalBg,int changeButtonClickedBg,DisplayMetrics dm) {
		super(context);
		mPaint.setColor(Color.RED);  
		mPaint.setStrokeWidth(2);
        mPointX = pX;  
        mPointY = pY;  
        mRadius = radius;  
        mButtonX = buttonX;
        mButtonY = buttonY;
        this.handler = handler;
        this.bigBitMapResIds = bigBitMaps;  
        this.smallBitMapResIds = smallBitMaps;  
        this.roundAllButtonNormalBgResId = roundAllButtonNormalBg;
        this.roundAllButtonClickedBgResId = roundAllButtonClickedBg;
        this.icoNames = icoNames;
        this.mScreenIcoCount = mScreenIcoCount;
        this.showBigIcoIndex = showBigIcoIndex;
        this.mChangeButtonX = changeButtonX;
        this.mChangeButtonY = changeButtonY;
        this.changeButtonNormalBgResId = changeButtonNormalBg;
        this.changeButtonClickedBgResId = changeButtonClickedBg;
        this.dm = dm;
        // setupStones must run first, because computeCoordinates reads the angles it creates.
        setupStones();
		computeCoordinates();
		// 开始视图  
		if(mThread == null) {  
			mThread = new Thread(this);				 
			mThread.start();
		}  
		bContinue = true;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Rebuilds every stone, decoding all bitmaps again, so that the given index sits at angle 0.
	 * Holding lock keeps this from interleaving with a running rotation or a touch.
	 */
	public void setShowBigIcoIndex(int i){
		synchronized (lock) {
			this.showBigIcoIndex = i;
			setupStones();
			computeCoordinates();
		}
	}
	
	private void setupStones(){  
		mStones = new BigStone[STONE_COUNT];  
		// 360 / 15 gives exactly 24 degrees per slot.
		mDegreeDelta = 360 / STONE_COUNT;
		
		roundAllButtonNormalBgBitmap = BitmapFactory.decodeResource(getResources(), roundAllButtonNormalBgResId);
        roundAllButtonClickedBgBitmap = BitmapFactory.decodeResource(getResources(), roundAllButtonClickedBgResId);
        changeButtonNormalBgBitmap = BitmapFactory.decodeResource(getResources(), changeButtonNormalBgResId);
        changeButtonClickedBgBitmap = BitmapFactory.decodeResource(getResources(), changeButtonClickedBgResId);
        
		for(int i = 0; i < STONE_COUNT; i++) {  
			BigStone stone = new BigStone();  
			// Angles are relative to the big slot. With showBigIcoIndex 2, stone 5 gets (5 - 2) *
			// 24 = 72 and stone 2 gets 0. The resource id arrays and icoNames need at least
			// STONE_COUNT entries.
			stone.angle = i * mDegreeDelta - showBigIcoIndex * mDegreeDelta;  
			
            stone.bigBitmap = BitmapFactory.decodeResource(getResources(), this.bigBitMapResIds[i]);
            stone.smallBitmap = BitmapFactory.decodeResource(getResources(), this.smallBitMapResIds[i]); 
            
			mStones[i] = stone;  
		}  
	}  


	
	/**
	 * Adds one animation step to every stone. A single subtraction or addition of 360 keeps the
	 * angle inside (-360, 360) as long as each offset is smaller than 360.
	 */
	private void resetStonesAngle(float offsetAngle){
		Log.d(TAG, "angle:"+offsetAngle);
		for(int i = 0; i < STONE_COUNT; i++) {
			
			mStones[i].angle = mStones[i].angle + offsetAngle;  
			if(mStones[i].angle >= 360) {  
				mStones[i].angle -= 360;  
			}  
			if(mStones[i].angle <= -360) {  
				mStones[i].angle += 360;  
			}  
		}  
	}
	
	private float getAllAngle(float x,float y){
		float allAngle = computeCurrentAngle(x, y);
		return allAngle;
	}
	
	/**
	 * 确定每一个珠子的新位置
	 */
	private void computeCoordinates() {  
		for(int i = 0; i < STONE_COUNT; i++) {  
			BigStone stone = mStones[i];  
			// The 180-degree offset puts angle 0 at the left edge (cos 180° = -1, so x = centre -
			// radius). Positive angles move up, because sin(180 + a) = -sin(a) and screen y grows
			// downward. Angle 90 therefore lands at (pX, pY - radius), the top.
			stone.x = mPointX + (float)(mRadius * Math.cos((180 + stone.angle) * Math.PI / 180));  
			stone.y = mPointY + (float)(mRadius * Math.sin((180 + stone.angle) * Math.PI / 180));  
		}  
	}  
	
	/**
	 * 根据点击位置在圆内还是圆外决定珠子转动的方向和角度。
	 * @param x
	 * @param y
	 * @return
	 */
	private float computeCurrentAngle(float x, float y) {  		
		float angle = 0f;
		// A tap inside the circle turns the ring by +24°, so the stone at -24° reaches the big
		// slot and the big index moves back by one. A tap outside turns it the other way.
		if((float)Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY) * (y - mPointY)) < mRadius) {
			angle = mDegreeDelta;  
			mChangShowBigIcoIndex = -1;
		} else {
			angle = -mDegreeDelta;
			mChangShowBigIcoIndex = 1;
		}
		Log.d(TAG, "x:"+x+",y:"+y+",degree:"+angle);		
		return angle;  
	}  
	@Override  
	public boolean dispatchTouchEvent(MotionEvent event){
		synchronized (lock) {
			// On press, only the pressed look of a button is set, and the thread is woken to draw
			// it. The action itself happens on release.
			if(event.getAction() == MotionEvent.ACTION_DOWN) { 
				mTouchX = event.getX();
				mTouchY = event.getY();
				if(clickScrollAllButton(event)){
					bPuase = false;
	            	bScrollAllButtonClicked = true;
	            }
				if(clickChangeButton(event)){
					bPuase = false;
					bChangeButtonClicked = true;
				}
	        } else if(event.getAction() == MotionEvent.ACTION_UP){
	        	bScrollAllButtonClicked = false;
	        	bChangeButtonClicked = false;
            	// A release is handled only while the worker thread is idle (bPuase true). Each
            	// branch clears bPuase so the thread resumes and draws the result.
            	if(bPuase){
            		float moveDis = (float)Math.sqrt((event.getX() - mTouchX) * (event.getX() - mTouchX) + (event.getY() - mTouchY) * (event.getY() - mTouchY));
            		// A move of 5 px or more counts as a swipe and is checked before any hit test,
            		// so dragging off an icon never selects it.
            		if(moveDis >= SCROLL_MIN_LENGTH){
            			scrollView(event);
            			bPuase = false;
            		}else if(clickScrollButton(event.getX(),event.getY())){
            			bPuase = false;
            		}else if(clickScrollAllButton(event)){
            			bPuase = false;
            		}else if(clickChangeButton(event)){
            			bPuase = false;
            		}else{
            			mChangeAngle  = getAllAngle(event.getX(), event.getY());
            			bShowRollAnimation = true;
            			bPuase = false;
            		}
            	}
            }
			return true;
		}
	}  
	
	private void scrollView(MotionEvent event){
		float yMoveDis = event.getY() - mTouchY;//上滑负值
		float xMoveDis = event.getX() - mTouchX;
		// Example: dx = 30, dy = 40 gives a distance of 50 and a threshold of 50 * sin 45° ≈ 35.4.
		// Since |30| < 35.4 the swipe is vertical. A mostly horizontal swipe falls into the empty
		// branch and does nothing.
		float xMoveMinDis = (float)(Math.sqrt((event.getX() - mTouchX) * (event.getX() - mTouchX) + (event.getY() - mTouchY) * (event.getY() - mTouchY))*Math.sin(Math.toRadians(scrollAngle)));
		if (Math.abs(xMoveDis)>xMoveMinDis) {
		} else {
			// A downward swipe (dy ≥ 0) turns the ring by -24° and advances the big index by one.
			// An upward swipe does the reverse.
			if (yMoveDis >= 0) {
				mChangeAngle = -1 * mDegreeDelta;
				mChangShowBigIcoIndex = 1;
				
			}else{
				mChangeAngle = 1 * mDegreeDelta;
				mChangShowBigIcoIndex = -1;
			}
			bShowRollAnimation = true;
		}
	}
	
	/**
	 * Hit-tests each icon's bitmap rectangle centred on its stone, using the big bitmap for the
	 * current big slot. The first match in index order wins and starts the selection animation
	 * that onDraw runs.
	 */
	private boolean clickScrollButton(float x,float y){
		boolean clicked = false;
		for (int i= 0; i < STONE_COUNT; i++) {
			BigStone stone = mStones[i];
			Bitmap bitmap;
			if(i == showBigIcoIndex){
				bitmap = stone.bigBitmap;
			}else{
				bitmap = stone.smallBitmap;
			}
			int bLeft = (int) (stone.x - bitmap.getWidth() / 2);
	        int bRight = (int) (stone.x + bitmap.getWidth() / 2);
	        int bTop = (int) (stone.y - bitmap.getHeight() / 2);
	        int bBottom = (int) (stone.y + bitmap.getHeight() / 2);
	        if(x >= bLeft && x <= bRight && y >= bTop && y <= bBottom){
	        	clicked = true;
	        	chooseIndex = i; 
	        	bShowIcoAnimation = true;
	        	break;
	        }
		}
		return clicked;
	}
	
	private boolean clickScrollAllButton(MotionEvent event){
		boolean clicked = false;
		float x = event.getX();
        float y = event.getY();
        // The hit area is the normal background bitmap centred on the button, and the pressed
        // bitmap is only drawn. The same test serves press and release. Only a release starts the
        // turn.
        int bLeft = mButtonX - roundAllButtonNormalBgBitmap.getWidth() / 2;
        int bRight = mButtonX + roundAllButtonNormalBgBitmap.getWidth() / 2;
        int bTop = mButtonY - roundAllButtonNormalBgBitmap.getHeight() / 2;
        int bBottom = mButtonY + roundAllButtonNormalBgBitmap.getHeight() / 2;
        if(x >= bLeft && x <= bRight && y >= bTop && y <= bBottom)
        {        	
        	clicked = true;
        	if(event.getAction() == MotionEvent.ACTION_UP)
        	{
        		// Turns the ring by a whole screenful. With mScreenIcoCount 5 that is 5 * 24 = 120
        		// degrees, and the big index moves back by 5.
        		mChangeAngle = mScreenIcoCount * mDegreeDelta;
        		mChangShowBigIcoIndex = -mScreenIcoCount;
        		bShowRollAnimation = true;
        	}
        }
        return clicked;
	}
	
	private boolean clickChangeButton(MotionEvent event){
		boolean clicked = false;
		float x = event.getX();
        float y = event.getY();
        int bLeft = mChangeButtonX - changeButtonNormalBgBitmap.getWidth() / 2;
        int bRight = mChangeButtonX + changeButtonNormalBgBitmap.getWidth() / 2;
        int bTop = mChangeButtonY - changeButtonNormalBgBitmap.getHeight() / 2;
        int bBottom = mChangeButtonY + changeButtonNormalBgBitmap.getHeight() / 2;
        if(x >= bLeft && x <= bRight && y >= bTop && y <= bBottom)
        {        	
        	clicked = true;
        	if(event.getAction() == MotionEvent.ACTION_UP)
        	{
        		Message message = new Message();
                // -1 lets the receiver tell this button apart from an icon choice, which onDraw
                // sends as its index 0..14.
                message.obj = -1;
                if(handler!=null){
                	handler.sendMessage(message);  
                }
        	}
        }
        return clicked;
	}


	@Override  
	protected void onDraw(Canvas canvas) {  			
		try {			
			mCanvas = canvas;
			mCanvas.drawColor(Color.WHITE);
			mPaint.setColor(0xff288ce4);  
			mPaint.setStrokeWidth(2);
			mCanvas.drawCircle(mPointX, mPointY, mRadius, mPaint);
			
			for(int i = 0; i < STONE_COUNT; i++) {
				// While the ring is turning, the icons are drawn at their current bitmaps without
				// scale effects. The big bitmap stays on the old index until logic() updates it at
				// the end.
				if(bShowRollAnimation){				
					if(i == showBigIcoIndex){					
						drawInCenter(mCanvas, mStones[i].bigBitmap, mStones[i].x, mStones[i].y, null,i);
					}else{					
						drawInCenter(mCanvas, mStones[i].smallBitmap, mStones[i].x, mStones[i].y, null,i);
					}
				}else{
					if(i == showBigIcoIndex){						
						// Resets the big stone's angle to exactly 0 so the next turn starts from
						// the slot. Its stored x and y are left as computeCoordinates last set
						// them.
						mStones[i].angle = 0;
						if(bShowRollIcoBigAnimation){
							Paint paint = new Paint();
                            paint.setColor(Color.WHITE);
                            Bitmap bitMap = scaleBitMap(mStones[showBigIcoIndex].bigBitmap,rollBigIcoScaleValue);
                            drawInCenter(mCanvas, bitMap, mStones[showBigIcoIndex].x, mStones[showBigIcoIndex].y, null,i);
                            // The grow effect runs from 0.8 in steps of 0.02 per frame until it
                            // reaches 1.0, about ten frames, then resets for the next turn.
                            rollBigIcoScaleValue += 0.02;
                            if(rollBigIcoScaleValue>=1.0f){
                            	rollBigIcoScaleValue = BITMAP_SCALE_VALUE;
                            	bShowRollIcoBigAnimation = false;
                            }
						}else{	
							//位置底下添加描述文字
							drawInCenter(mCanvas, mStones[i].bigBitmap, mStones[i].x, mStones[i].y, null,i);
						}
					}else{
						// The previously big icon shrinks in two phases. First its big bitmap goes
						// from 1.0 down while the scale is ≥ 0.9. Then its small bitmap goes from
						// 1.2 down to 1.0, after which both scales reset and the flag clears.
						if (i == beforBigIcoIndex) {
							if (bShowRollIcoSmallAnimation) {
								if (rollSmallIcoScaleValue >= 0.9) {
									Paint paint = new Paint();
									paint.setColor(Color.WHITE);
									Bitmap bitMap = scaleBitMap(
											mStones[i].bigBitmap,
											rollSmallIcoScaleValue);
									drawInCenter(mCanvas, bitMap, mStones[i].x,
											mStones[i].y, null, i);
									rollSmallIcoScaleValue -= 0.02;
								} else {
									Paint paint = new Paint();
									paint.setColor(Color.WHITE);
									Bitmap bitMap = scaleBitMap(
											mStones[i].smallBitmap,
											rollSmallIcoScaleValue2);
									drawInCenter(mCanvas, bitMap, mStones[i].x,
											mStones[i].y, null, i);
									rollSmallIcoScaleValue2 -= 0.02;
									if (rollSmallIcoScaleValue2 <= 1.0f) {
										rollSmallIcoScaleValue = 1.0f;
										rollSmallIcoScaleValue2 = 1.2f;
										bShowRollIcoSmallAnimation = false;
									}
								}
								
							} else {
								drawInCenter(mCanvas, mStones[i].smallBitmap,
										mStones[i].x, mStones[i].y, null, i);
							}
						}else{
							drawInCenter(mCanvas, mStones[i].smallBitmap, mStones[i].x, mStones[i].y, null,i);
						}
					}
				}
			}
			
			if(bShowIcoAnimation){
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setAlpha(icoAlphaNum);
				Bitmap icoBitMap;
				if(chooseIndex == showBigIcoIndex){
					icoBitMap = scaleBitMap(mStones[chooseIndex].bigBitmap,icoScaleValue);
				}else{
					icoBitMap = scaleBitMap(mStones[chooseIndex].smallBitmap,icoScaleValue);
				}
				drawInCenterBitMap(mCanvas, icoBitMap, mStones[chooseIndex].x, mStones[chooseIndex].y, null); 
				// Per frame the alpha drops by 5 and the scale rises by 0.01. From 1.0 to 1.2 that
				// is about 20 frames, so alpha ends near 155 before it resets.
				icoAlphaNum -= 5;
				icoScaleValue += 0.01;
				if(icoScaleValue >= 1.2){
					// The chosen index is reported only when the selection animation finishes, not
					// on the tap itself.
					Message message = new Message();
	                message.obj = chooseIndex;
	                if(handler!=null){
	                	handler.sendMessage(message);  
	                }
					icoAlphaNum = 255;
					icoScaleValue = 1.0f;
					bShowIcoAnimation = false;
				}
			}
	        
	        // Buttons are drawn after the icons, so they stay on top.
	        if(bScrollAllButtonClicked){
	        	drawInCenterBitMap(mCanvas, roundAllButtonClickedBgBitmap, mButtonX, mButtonY, null); 
	        }else{
	        	drawInCenterBitMap(mCanvas, roundAllButtonNormalBgBitmap, mButtonX, mButtonY, null);        	
	        }
	        
	        if(bChangeButtonClicked){
	        	drawInCenterBitMap(mCanvas, changeButtonClickedBgBitmap, mChangeButtonX, mChangeButtonY, null); 
	        }else{
	        	drawInCenterBitMap(mCanvas, changeButtonNormalBgBitmap, mChangeButtonX, mChangeButtonY, null);        	
	        }
		} catch (Exception e) {
			Log.v(TAG, "draw error: " + e.toString());
		}
		super.onDraw(canvas);
	}  
	
	/**
	 * Centres the bitmap on (x, y) and right-aligns the label so it ends at the bitmap's left
	 * edge, on baseline y. i indexes icoNames. The text is 30 px, or 16 px on screens 320 px wide
	 * or less.
	 */
	void drawInCenter(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint,int i) {  
		canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, paint);   
		Paint mPaint = new Paint();
		mPaint.setColor(0xff288ce4);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Align.RIGHT);
		mPaint.setTextSize(30f);
		if(dm.widthPixels <= 320){
			mPaint.setTextSize(16f);
		}
        canvas.drawText(icoNames[i], x - bitmap.getWidth() / 2, y, mPaint);  
	}  
	
	void drawInCenterBitMap(Canvas canvas, Bitmap b, float x, float y, Paint paint) {
		canvas.drawBitmap(b, x - b.getWidth() / 2, y - b.getHeight() / 2, paint); 
	}
	/**
	 * Worker loop. While paused it polls every 1 ms. Otherwise it redraws about every 6 ms. When
	 * no animation flag is set it pauses itself after this last redraw, and a touch wakes it by
	 * clearing bPuase.
	 */
	public void run(){
		while(bContinueRun){
			if(bPuase){
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				if(!bShowRollAnimation && !bShowRollIcoBigAnimation && !bShowRollIcoSmallAnimation && !bShowIcoAnimation){
					bPuase = true;
				}
				// postInvalidate can be called from this non-UI thread. It schedules onDraw on the
				// UI thread.
				postInvalidate(); 
				try {
					Thread.sleep(6);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// logic() clears bShowRollAnimation when its steps finish, so this inner loop
				// normally runs one rotation at a time.
				while(bShowRollAnimation){
					logic();
				}
			}
		}
	}
	
	public synchronized void release(){
		// Waits for a running rotation to finish (logic() holds this same monitor), then stops the
		// loop after its current pass; a rotation that starts later turns nothing. After this,
		// mStones is null, so any further draw or touch must not run.
		bContinueRun = false;
		for(int i=0;i<mStones.length;i++){
			mStones[i].bigBitmap.recycle();
			mStones[i].bigBitmap = null;
			mStones[i].smallBitmap.recycle();
			mStones[i].smallBitmap = null;
		}
		mStones = null;
		roundAllButtonNormalBgBitmap.recycle();
		roundAllButtonNormalBgBitmap = null;
		roundAllButtonClickedBgBitmap.recycle();
		roundAllButtonClickedBgBitmap = null;
		
	}
	
	//分ANIMATION_MAX_COUNT步完成转动，每步间隔6毫秒
	private synchronized void logic(){
		synchronized(lock){
			// The turn is split into 20 equal steps of about 6 ms each. For 24° that is 1.2° per
			// step. It ends early once release clears bContinueRun.
			float angle = mChangeAngle / ANIMATION_MAX_COUNT;
			for(int j = 0;j < ANIMATION_MAX_COUNT && bContinueRun; j++){
				resetStonesAngle(angle);
				computeCoordinates();  
				postInvalidate();
				try {
					Thread.sleep(6);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			bShowRollAnimation = false;
			beforBigIcoIndex = showBigIcoIndex;
			showBigIcoIndex = showBigIcoIndex + mChangShowBigIcoIndex;
			// Wraps the index into 0..14. For example, 0 + (-1) gives (-1 + 15) % 15 = 14, and 2 +
			// (-5) gives 12.
			showBigIcoIndex = (showBigIcoIndex + STONE_COUNT)%STONE_COUNT;
			showBigIcoIndex = Math.abs(showBigIcoIndex);
			// The grow and shrink effects run only when the big slot actually changed hands.
			if(beforBigIcoIndex != showBigIcoIndex){
				bShowRollIcoBigAnimation = true;
            	bShowRollIcoSmallAnimation = true;
			}	
		}
	}
				

	/**
	 * One icon on the ring. angle is in degrees relative to the big slot, and x and y are its
	 * centre, derived from angle by computeCoordinates.
	 */
	class BigStone{  
		float angle = 0;     //角度  
		float x;             //组建的x值  
		float y;             //组件的y值  
		Bitmap bigBitmap;
		Bitmap smallBitmap;
	}  
	
	/**
	 * Returns a new filtered bitmap scaled by the matrix. For example, 100 × 80 at 0.8 becomes 80
	 * × 64. onDraw calls it on every animated frame.
	 */
	private Bitmap scaleBitMap(Bitmap bitmap,float scaleValue){
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Log.i(TAG, "bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);
        /* 设置图片放大的比例 */
        double scale = scaleValue;
        Matrix matrix = new Matrix();  
        /* 缩放位图 */  
        matrix.postScale((float)scale, (float)scale);
        
        /* 产生reSize后的Bitmap对象 */
        return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
	}
}
