/*
 * Gates entry to the game behind a one-time privacy consent. onCreate reads the agree_privacy flag
 * from the private "preference" store; when it is set it goes straight to initView, otherwise it
 * shows the consent dialog after two seconds. Accepting stores the flag and continues to the game,
 * while declining closes every activity in the task. The dialog turns two bracketed titles in its
 * text into links that open pages in a full-screen WebView dialog. startGame launches the game
 * activity by class name and finishes this one.
 */
package com.drarovia.frame;

import static android.content.ContentValues.TAG;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.util.TextInfo;

/**
 *启动类
 */
public class StartActivity extends AppCompatActivity {

    /**
     * btnClose and webView are reassigned each time openWebView binds a dialog, so they refer to
     * the most recently opened page.
     */
    private TextView btnClose;
    private Context mContext;
    /**
     * Cached in onCreate. The link handlers split it on dots and read its second segment, so it
     * needs at least two segments.
     */
    private String packageName;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the consent and web dialogs are shown later from this activity.
        DialogX.init(this);
        setContentView(R.layout.activity_start);
        mContext = getApplicationContext();
        packageName = getPackageName();
        // The file name and key must match those written by the OK listener, or stored consent is
        // not found on the next launch.
        String preferenceFile="preference";
         SharedPreferences preferences=getSharedPreferences(preferenceFile,MODE_PRIVATE);
        boolean agreedPrivacy=preferences.getBoolean("agree_privacy",false);
        Log.i(TAG, "onCreate: "+agreedPrivacy);
        if(agreedPrivacy){
          initView();
        }else{
            // Posted on the main looper with a 2000 ms delay, so the start layout stays on screen
            // until the dialog appears.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPrivacy();
                }
            }, 2000);

        //弹出隐私协议
        }

    }




    @Override
    protected void onStart() {
        super.onStart();
    }

   /**
    * The only path into the game, reached directly when consent is stored or from the dialog's OK
    * button.
    */
   public  void initView(){
       startGame();
   }


        public void showPrivacy() {
            //协议弹出提示
            TextInfo okTextInfo = new TextInfo();//设置对话框确定键样式
            TextInfo cancelTextInfo = new TextInfo();//设置对话框取消键样式
            okTextInfo.setBold(true).setFontSize(18).setFontColor(Color.rgb(1, 90, 201));
            cancelTextInfo.setBold(false).setFontColor(Color.rgb(155, 155, 155));
            // The message is empty because the text comes from the custom layout bound below.
            // setCancelable(false) leaves the two buttons as the only way out.
            MessageDialog//协议弹窗
                   .show("温馨提示",
                            "",
                            "同意并继续",
                            "暂不同意")
                    .setDialogImplMode(DialogX.IMPL_MODE.VIEW)
                    .setCancelable(false)
                    .setOkTextInfo(okTextInfo)//设置对话框确定键样式
                    .setCancelTextInfo(cancelTextInfo)//设置对话框取消键样式
                    .setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog messageDialog, View v) {//取消时退出应用
                            // Declining finishes this activity and those below it in the task
                            // without storing anything, so the dialog returns on the next launch.
                            finishAffinity();
                            return false;
                        }

                    }).setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog messageDialog, View v) {
                            SharedPreferences preferences = getSharedPreferences("preference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("agree_privacy", true);
                            // commit writes synchronously, so the flag is saved before startGame
                            // finishes this activity.
                            editor.commit();
                            initView();
                            return false;
                        }

                    })
                    .setCustomView(new OnBindView< MessageDialog >(R.layout.dialog_user_privacy_common) {
                        @Override
                        public void onBind( MessageDialog dialog, View v) {
                            TextView tvDialogUpcContent = v.findViewById(R.id.tv_dup_content4);
                            // The cast requires the layout's text to be plain, so that getText
                            // returns a String.
                            String content = (String) tvDialogUpcContent.getText();
                            // 创建 SpannableString 对象
                            SpannableString spannableString = new SpannableString(content);
                            // 定义点击事件
                            ClickableSpan clickableSpanService = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    //创建新的webView界面，打开用户协议
                                    String [] str=packageName.split("\\.");
                                     String cangming=str[1];
                                     openWebView("https://www.studio-site.example/static/"+cangming+"/user_agreement.html");//用户协议
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // 设置文本颜色
                                    ds.setColor(ContextCompat.getColor(StartActivity.this, R.color.blue));
                                    //设置是否显示下划线
                                    ds.setUnderlineText(true);
                                }
                            };

                            // 定义点击事件
                            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    //创建新的webView界面，打开隐私政策
                                    String [] str=packageName.split("\\.");
                                    String cangming=str[1];
                                    openWebView("https://www.studio-site.example/static/"+cangming+"/privacy_policy.html");//隐私政策
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // 设置文本颜色
                                    ds.setColor(ContextCompat.getColor(StartActivity.this, R.color.blue));
                                    //设置是否显示下划线
                                    ds.setUnderlineText(true);
                                }
                            };
                            // 设置点击高亮部分
                            String protocolWord1 = "《用户协议》";
                            // indexOf finds only the first occurrence of each title. For content
                            // "see 《用户协议》 and 《隐私政策》", the first span covers indices 4 up to 10,
                            // since the title is six characters long.
                            int protocolWord1Index = content.indexOf(protocolWord1);
                            String protocolWord2 = "《隐私政策》";
                            int protocolWord2Index = content.indexOf(protocolWord2);
                            // Each span is attached on its own, depending only on whether its own
                            // title was found.
                            if (protocolWord1Index != -1) {
                                // 用户协议
                                spannableString.setSpan(clickableSpanService, protocolWord1Index, protocolWord1Index + protocolWord1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if(protocolWord2Index!=-1){
                                //隐私政策
                                spannableString.setSpan(clickableSpanPrivacy, protocolWord2Index, protocolWord2Index + protocolWord2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // 设置文本
                            if (protocolWord1Index != -1&&protocolWord2Index!=-1) {
                                // Reached only when both titles were found. Otherwise any single
                                // span set above is dropped, the plain text stays and an error is
                                // logged. LinkMovementMethod is what lets the ClickableSpans
                                // respond to taps.
                                tvDialogUpcContent.setText(spannableString);
                                // 使链接可点击
                                tvDialogUpcContent.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                Log.e(TAG, "未能在文本中找到全部协议名称");
                            }
                        }
                    });
        }


    //webView初始化并打开网页
    public  void  openWebView(String url){
        //webView
        FullScreenDialog.show( new OnBindView< FullScreenDialog >(R.layout.layout_full_webview) {
            @Override
            public void onBind( FullScreenDialog dialog, View v) {
                // Runs when the full-screen dialog binds its layout, rebinding the shared fields
                // to this dialog's views.
                btnClose = v.findViewById(R.id.btn_close);
                webView = v.findViewById(R.id.webView);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing dismisses only this web dialog, and the consent dialog
                        // underneath stays open.
                        dialog.dismiss();
                    }
                });
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);

                //自适应屏幕，不支持缩放
                webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
                // Together with overview mode, the page is laid out at its viewport width and
                // scaled to fit the screen, with zoom turned off.
                webSettings.setUseWideViewPort(true);
                webSettings.setSupportZoom(false);



                //其他细节操作
                webSettings.setAllowFileAccess(true); //设置可以访问文件
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
                webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
                webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

                // Only the initial loadUrl stays inside this WebView. Any later navigation is
                // handed to an external app through ACTION_VIEW, and if no app handles it the
                // exception is printed and nothing opens.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Returning true stops the WebView from loading the URL itself.
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
                //加载需要显示的网页
                webView.loadUrl(url);
            }


        }).setBottomNonSafetyAreaBySelf(false);
    }


    /**
     * 打开游戏界面
     */
    public void  startGame(){
        // The game activity is looked up by name at run time, so this class holds no compile-time
        // reference to it.
        try {
            // 尝试获取另一个Activity的类对象
            Class<?> cls = Class.forName("com.cocos.game.AppActivity");
            // 创建一个Intent以启动另一个Activity
            Intent intent = new Intent(StartActivity.this, cls);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            // A missing class only produces a log line, and no activity is started.
            Log.i(TAG, "startGame: error");
        }
        // finish runs on both paths. On success the launch screen leaves the back stack; with no
        // game class the app simply closes.
        finish();
    }
}
