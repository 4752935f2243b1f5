/*
 * Deprecated top bar that inflates a layout holding a title, a left return button, two right
 * buttons, a logo, a divider and a status-bar spacer. The constructor reads styled attributes by
 * index and applies colors, texts, backgrounds and visibility. It then wires click listeners that
 * forward to a TopBarClickListener. Each listener checks the field at click time, so
 * setTopBarClickListener may be called after construction. The public methods afterwards adjust
 * single child views and expect them to have been found in the inflated layout.
 */
package com.jalvotor.android.widget.topBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.DensityUtil;

@Deprecated
@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public class TopBar extends RelativeLayout {
    private TextView title;
    private Button returnBtn;
    private Button rightBtn1;
    private Button rightBtn2;
    private Drawable rightBackGroundImg1;
    private Drawable rightBackGroundImg2;
    private String titleStr;
    private String right1Text;
    private String right2Text;
    private Drawable returnbackGround;
    TopBarClickListener topBarClickListener;
    private View topBarView;
    private View sysBarView;
    private View dividerView;
    private Context context;
    private Button returnBack;
    private ImageView logoImageView;
    private static final String TAG = "TopBar";
    // Both default to false when the attribute is absent; the first hides the divider, the second
    // shows the status-bar spacer.
    private boolean backgroundTransparentFlag = false;
    private boolean sysBarVisible = false;
    // -1 marks an absent dimension; only right1BackgroundWidth is applied in the constructor, in
    // pixels as getDimension returns them.
    private float right1BackgroundWidth = -1f;
    private float right2BackgroundWidth = -1f;
    
    // Last resource id given to setRightButton1BackGround; reset to 0 when a plain color is set,
    // so 0 also means none recorded.
    private int rightBtn1ResId;
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.top_bar, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        Drawable bagGroundImg = a.getDrawable(0);
        // These defaults matter only when the try block below throws before reassigning them.
        int titleTextColor = getResources().getColor(R.color.share_text_grey);
        int r1Color = getResources().getColor(R.color.share_text_grey);
        int r2Color = getResources().getColor(R.color.share_text_grey);
        // On any exception the attributes not yet read keep their initial values and the bar is
        // still built.
        try {
            backgroundTransparentFlag = a.getBoolean(22, false);//标题栏背景是否透明
            sysBarVisible = a.getBoolean(23, false);//sys bar是否显示 
            titleTextColor = a.getColor(3, getResources().getColor(R.color.share_text_grey));
            r1Color = a.getColor(11, getResources().getColor(R.color.share_text_grey));
            r2Color = a.getColor(17, getResources().getColor(R.color.share_text_grey));
            titleStr = a.getString(1);
            right1Text = a.getString(10);
            right2Text = a.getString(16);
            rightBackGroundImg1 = a.getDrawable(12);
            rightBackGroundImg2 = a.getDrawable(18);
            returnbackGround = a.getDrawable(6);
            right1BackgroundWidth = a.getDimension(13, -1f);
            right2BackgroundWidth = a.getDimension(19, -1f);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
        a.recycle();
        topBarView = findViewById(R.id.rl_top_bar);
        sysBarView = findViewById(R.id.v_sys_bar);
        title = (TextView) findViewById(R.id.topBar_tv);
        returnBtn = (Button) findViewById(R.id.return_button);
        returnBack = (Button) findViewById(R.id.return_back);
        rightBtn1 = (Button) findViewById(R.id.topBar_right_bt1);
        rightBtn2 = (Button) findViewById(R.id.topBar_right_bt2);
        logoImageView = (ImageView)findViewById(R.id.title_logo);
        dividerView = findViewById(R.id.v_divider);
        title.setText(titleStr);
        title.setTextColor(titleTextColor);
        // White when no background attribute was given.
        if (bagGroundImg == null) {
            topBarView.setBackgroundColor(getResources().getColor(R.color.theme_white));
        } else
            topBarView.setBackgroundDrawable(bagGroundImg);
        
        if(backgroundTransparentFlag) {
        	dividerView.setVisibility(View.GONE);
        } else {
        	dividerView.setVisibility(View.VISIBLE);
        }
        
        if(sysBarVisible) {
        	sysBarView.setVisibility(View.VISIBLE);
        	sysBarView.setBackgroundColor(getResources().getColor(R.color.theme_transparent));
        } else {
        	sysBarView.setVisibility(View.GONE);
        }
        // The logo and the back view get left-click listeners only in this branch; without a
        // return background the return button is hidden, though it still gets its listener below.
        if (returnbackGround != null) {
            returnBtn.setBackgroundDrawable(returnbackGround);
            logoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topBarClickListener != null) {
                        topBarClickListener.leftBtnClick();
                    }
                }
            });
            returnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topBarClickListener != null) {
                        topBarClickListener.leftBtnClick();
                    }
                }
            });
        } else {
            returnBtn.setVisibility(View.GONE);
        }

        // Right button 1 is settled in two passes and the later block can undo this one: an empty
        // but non-null text is shown here, then set GONE below when no background image exists.
        if (right1Text != null) {
            rightBtn1.setText(right1Text);
            rightBtn1.setBackgroundDrawable(rightBackGroundImg1);
            rightBtn1.setVisibility(View.VISIBLE);
        }
        rightBtn1.setTextColor(r1Color);
        if (right2Text != null) {
            rightBtn2.setText(right2Text);
        }
        rightBtn2.setTextColor(r2Color);
        // With a background image the visibility set so far is kept; otherwise an empty text hides
        // the button and a non-empty one shows it.
        if (rightBackGroundImg1 != null) {
            rightBtn1.setBackgroundDrawable(rightBackGroundImg1);
        } else if(TextUtils.isEmpty(right1Text)){
        	rightBtn1.setVisibility(View.GONE);
        }else {
        	rightBtn1.setVisibility(View.VISIBLE);
        }
        // Same rule as right button 1, so with an image and no text button 2 keeps whatever
        // visibility the layout gave it.
        if (rightBackGroundImg2 != null) {
            rightBtn2.setBackgroundDrawable(rightBackGroundImg2);
        } else if(TextUtils.isEmpty(right2Text)){
        		rightBtn2.setVisibility(View.GONE);
        }else {
        	rightBtn2.setVisibility(View.VISIBLE);
        }
        // Applied as raw pixels, truncated to int.
        if(right1BackgroundWidth != -1) {
        	rightBtn1.setWidth((int)right1BackgroundWidth);
        }
        
        // The listener field is read at click time, so clicks are dropped while it is null.
        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.leftBtnClick();
                }
            }
        });
        rightBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightBtn1Click();
                }
            }
        });
        rightBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightBtn2Click();
                }
            }
        });

        // Checked once against the text from the layout: a label longer than three characters adds
        // 20 to the width in its layout params; later setLeftButtonText calls do not repeat this.
        if(returnBtn.getText().length()>3){
            ViewGroup.LayoutParams params = returnBtn.getLayoutParams();
            params.width+=20;
            returnBtn.setLayoutParams(params);
        }
    }
    
    public void setLogoImageViewVisibility(int visibility) {
    	if(logoImageView != null) {
    		logoImageView.setVisibility(visibility);
    	}
    }
    
    public void setLeftButtonText(String text) {
        returnBtn.setText(text);
    }

    // Also shows the button, undoing the GONE the constructor sets when no return background was
    // given.
    public void setLeftButtonBackGround(int res) {
        returnBtn.setBackgroundResource(res);
        returnBtn.setVisibility(View.VISIBLE);
    }

    public void setRightButton1Text(String tex) {
        rightBtn1.setText(tex);
        rightBtn1.setVisibility(View.VISIBLE);
    }

    public void setRightButton1BackGround(int res) {
        this.rightBtn1ResId = res;
        rightBtn1.setBackgroundResource(res);
        rightBtn1.setVisibility(View.VISIBLE);
    }
    
    public void setRightButton1BackGroundColor(int color) {
        this.rightBtn1ResId = 0;
        rightBtn1.setBackgroundColor(color);
        rightBtn1.setVisibility(View.VISIBLE);
    }
    
    // Returns -1 only when the button was not found; otherwise the recorded id, which is 0 if none
    // was set or a color replaced it.
    public int getRightButton1BackGround() {
    	if(rightBtn1 != null) {
    		return rightBtn1ResId;
    	}
    	return -1;
    }

    public void setRightButton2BackGround(int res) {
        rightBtn2.setBackgroundResource(res);
        rightBtn2.setVisibility(View.VISIBLE);
    }

    // Hiding uses INVISIBLE, so the button keeps its space in the layout; the two methods below do
    // the same.
    public void setRightButton1Visable(boolean vis) {
        if (vis)
            rightBtn1.setVisibility(View.VISIBLE);
        else
            rightBtn1.setVisibility(View.INVISIBLE);
    }
    
    public void setRightButton2Visable(boolean vis) {
        if (vis)
        	rightBtn2.setVisibility(View.VISIBLE);
        else
        	rightBtn2.setVisibility(View.INVISIBLE);
    }
    
    public void setLeftButtonVisable(boolean vis) {
        if (vis)
            returnBtn.setVisibility(View.VISIBLE);
        else
            returnBtn.setVisibility(View.INVISIBLE);
    }

    public void setRightButton2Text(String str) {
        rightBtn2.setText(str);
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public void setLeftButtonTextSize(int size) {
        returnBtn.setTextSize(size);
    }

    public void setRight1ButtonTextColor(int color) {
        rightBtn1.setTextColor(color);
    }
    // Replaces the layout params with a fresh 35 by 35 dip box aligned right and centered
    // vertically; the margins are passed through as pixels without dip conversion.
    public void setRight1ButtonMargin(int left,int top,int right,int bottom) {
        RelativeLayout.LayoutParams linearParams =  new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context,35),DensityUtil.dipToPx(context,35));
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        linearParams.setMargins(left, top, right, bottom);
        rightBtn1.setLayoutParams(linearParams);
    }
    
    public void setRightButton1TextSize(int size) {
        rightBtn1.setTextSize(size);
    }

    public void setRightButton2TextSize(int size) {
        rightBtn2.setTextSize(size);
    }

    // Like the button text-size setters, this goes through TextView.setTextSize, which reads the
    // value as scaled pixels.
    public void setTextSize(int s) {
        title.setTextSize(s);
    }
    
    // Converts the dp width with the context passed in rather than the stored one.
    public void setRightButton1Width(Context context,int dp) {
    	rightBtn1.setWidth(DensityUtil.dipToPx(context, dp));
    }

    public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
        this.topBarClickListener = topBarClickListener;
    }
    
    // Sets both height and width in dip; the cast requires the logo's layout params to be
    // LinearLayout params.
    public void setLogoImageViewWidth(Context context,int width,int height) {
    	LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) logoImageView.getLayoutParams();
       	linearParams.height = DensityUtil.dipToPx(context, height);
    	linearParams.width = DensityUtil.dipToPx(context, width);
    	logoImageView.setLayoutParams(linearParams);
    }
 }
