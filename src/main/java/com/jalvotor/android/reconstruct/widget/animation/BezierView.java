/*
 * Draws one bitmap icon and moves it upward across the screen. On the first draw it places the
 * icon at a random x on the bottom edge, then starts a six-second ValueAnimator. The animator uses
 * PointEvaluator to move between a random start near the bottom and a random end above the top.
 * Each animated value replaces currentPoint and invalidates the view, so every later onDraw paints
 * the icon centred on the newest point. currentPoint is the only state that the drawing and
 * animation paths share.
 */
package com.jalvotor.android.reconstruct.widget.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DensityUtil;

public class BezierView extends View{   
    private Paint   mPaint;   
    private int mBitmapWidth;
    private Context mContext;
    private int mBitmapHeight; 
    private Bitmap mBitmapImage;   
    private int screenHeight;
    private int screenWidth;
    /**
     * Centre of the icon in view pixels; it is null until the first onDraw, which uses that null
     * to start the animation exactly once.
     */
    Point currentPoint;
    int defaultHeight = 21;
    int defaultWidth = 25;
    /**
     * Height in dp kept clear at the bottom of the screen; startAnimation converts it to pixels
     * and starts the icon that far above the bottom edge.
     */
    public int TAB_HEIGHT=58;
    public BezierView(Context context) {   
        super(context);   
        mContext = context;
        init(mContext);   
    }   
  
    private void init(Context context) { 
        mBitmapImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_send_love);   
        defaultHeight = DensityUtil.dpToPx(context, defaultHeight);
        defaultWidth = DensityUtil.dpToPx(context, defaultWidth);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);   
        // Sizes come from the default display rather than this view's own bounds, so the random x
        // values and the start y are in whole-screen pixels.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = wm.getDefaultDisplay().getWidth();
    }   
    
    @Override   
    protected void onDraw(Canvas canvas) {   
        super.onDraw(canvas); 
        // First draw only: paint at a random x on the bottom edge, then start the animation, which
        // keeps currentPoint non-null from then on.
        if(currentPoint == null){
        	int currentX = (int) (Math.random()*screenWidth);
        	Log.d("current1 x=",""+currentX);
        	currentPoint = new Point(currentX, screenHeight);
        	drawImageView(canvas);
        	startAnimation();
        }else{
        	drawImageView(canvas);
        }
    }
    
    private void drawImageView(Canvas canvas){
    	Log.d("bitmapisnull", ""+(mBitmapImage == null));
    	float currentX = currentPoint.getX();
        float currentY = currentPoint.getY();
        Log.d("current x=",""+currentX+"y="+currentY);
        // The destination rectangle is the bitmap's own size centred on currentPoint; a 60x40
        // bitmap at (100, 500) spans x 70..130 and y 480..520.
        float left = currentX - mBitmapImage.getWidth()/2;
        float right = currentX + mBitmapImage.getWidth()/2;
        float bottom = currentY + mBitmapImage.getHeight()/2;
        float top = currentY - mBitmapImage.getHeight()/2;
        RectF src = new RectF(left, top, right,bottom);
        /**
         * bitmap,srcRect,dstRect
		   4个参数：
			 1.位图对象
			 2.源图像矩形区域  
			 3.目标画布上的矩形区域 
			 4.画笔
		 * */
        canvas.drawBitmap(mBitmapImage, null , src, mPaint);
    }
    
    /**
     * 爱心从最下方出现
     */
    private void startAnimation(){
    	// Start x is random within the left half of the screen, while the end x can fall anywhere
    	// across the full width.
    	int startX = (int) (Math.random()*screenWidth/2);
    	Log.d("startx=",""+startX);
    	Point p0 = new Point(startX, screenHeight-DensityUtil.dpToPx(mContext, TAB_HEIGHT));
    	int endX = (int) (Math.random()*screenWidth);
        // A y of -50 puts the end point 50 pixels above the top edge, so the icon travels upward
        // past the top of the screen.
        Point  p3 = new Point(endX , -50.0F);
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(),p0, p3);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            	// Each frame stores a fresh Point built by PointEvaluator and requests a redraw;
            	// onDraw then paints the icon at that point.
            	currentPoint = (Point) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(6000);
        animator.start();
    }
}
