/*
 * Shows a purchase page for POS devices in a WebView and turns the page's order request into a
 * background command. initWindow wires two navigation buttons to the window container and loads
 * the page with JavaScript enabled, exposing BuyPosInterface under two names. When the page calls
 * buyPosByNormalWay, a progress dialog appears and a CommandTask with command 28 starts. The
 * outcome comes back through handleCommand, which shows a success dialog or an error alert.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.jalvotor.android.widget.CommonDialog;

public final class BuyPosReadme extends BaseWindow {
    /**
     * 购买pos说明页
     */
	private String url = AppConfig.SERVER_URL + "/TestWeb/ivr.html";
    private WebView webView;
    private Button backToIndexButton;
    private Button backButton;
    
    public BuyPosReadme(Context context, MainWindowContainer win) { 
        super(context, win, R.layout.buy_pos_readme);
    }

    /**
     * Command 28 is the order submission started by buyPosByNormalWay; flag 0 means success, and
     * any other flag shows device.errorCode followed by device.errorMessage.
     */
    @Override
    public final void handleCommand(int op, int flag) {
        switch (op) {
        case 28:
        {
            if (flag == 0) {
                /**
                 * 订单提交成功
                 */
                String m = device.buyCount;
                String tipString;
                
                // device.buyCount must hold a decimal integer, since parseInt throws otherwise.
                // Two or more units get the plain confirmation; fewer get a note that cash on
                // delivery does not qualify for the free shipping on two units.
                if (Integer.parseInt(m) >= 2) {
                	tipString = "您的订单提交成功！\n我们的客服将会联系您，并在2个工作日内给您发货，请耐心等待!";
                } else {
                	tipString = "您的订单提交成功！\n由于您选择的是货到付款，不支持2个包邮的优惠，敬请谅解！\n我们的客服将会联系您，并在2个工作日内给您发货，请耐心等待!";
                }
            
                CommonDialog tipDialog = new CommonDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog_with_one_button, null, tipString, null, null);
                tipDialog.show();
            } else {
                Util.alertInfo(mainWindowContainer, device.errorCode + device.errorMessage);            
            }
            break;
        }
        default:
            break;
        }        
    }

    @Override
    public final void initWindow() {
		backToIndexButton = (Button)mainWindowContainer.findViewById(R.id.buttonBackToIndex);
		backToIndexButton.setOnClickListener(mainWindowContainer);
		backButton = (Button)mainWindowContainer.findViewById(R.id.buttonBack);
		backButton.setOnClickListener(mainWindowContainer);
		
		/**
		 * 加载网页
		 */
        webView = (WebView)mainWindowContainer.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Both JavaScript names reach the same method through separate instances that share this
        // window.
        webView.addJavascriptInterface(new BuyPosInterface(this), "buyPosInterface");
        webView.addJavascriptInterface(new BuyPosInterface(this), "payInterface");
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new ReadmeWebViewClient(this));
        webView.loadUrl(url);                	
    }

	/**
	 * 购买pos的接口
	 */
	public static class BuyPosInterface {
		private final BuyPosReadme readme;
		
		public BuyPosInterface(BuyPosReadme readme) {
			this.readme = readme;
		}
		
		/**
		 * 货到付款: 请注意方法名必须是这个，javascript里面调用的时候使用
		 */
		@JavascriptInterface
		public void buyPosByNormalWay() {
	        readme.mainWindowContainer.showProgressDialog(
	        		readme.mainWindowContainer.getString(R.string.buy_pos_title), 
	        		readme.mainWindowContainer.getString(R.string.buy_pos_content)
	        );
	        
			/**
			 * 提交订单
			 */
			CommandTask rt = new CommandTask(readme.device,
					readme.mainWindowContainer.handler,
					28);
			rt.start();
		}
	}
}
