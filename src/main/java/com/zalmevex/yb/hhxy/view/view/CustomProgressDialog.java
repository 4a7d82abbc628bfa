package com.zalmevex.yb.hhxy.view.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.R;

public class CustomProgressDialog extends Dialog {
    /**
     * One shared instance for the whole process. Non-null means a dialog has been built and its
     * window is not yet gone.
     */
    private static CustomProgressDialog customProgressDialog = null;
    
    public CustomProgressDialog(Context context){
        super(context);
    }
    
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * If an instance already exists and its activity is still alive, this call's context and tip
     * are ignored and the existing dialog is only shown again.
     */
    public static void createDialog(Context context,String tip){

    	forgetDeadOwner();
    	if(customProgressDialog==null){
    		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
    		if(context instanceof Activity){
    			customProgressDialog.setOwnerActivity((Activity) context);
    		}
    		customProgressDialog.setCanceledOnTouchOutside(false);
    		customProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

    			@Override
    			public void onDismiss(DialogInterface dialogInterface) {
    				// Clearing the reference on any dismiss, including back-press, lets the next
    				// create call build a fresh dialog with the new context and tip.
    				customProgressDialog = null;
    			}
    		});
    		customProgressDialog.setContentView(R.layout.loading_dialog);
    		WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
    		lp.gravity = Gravity.CENTER;
    		TextView tipTextView = (TextView) customProgressDialog.findViewById(R.id.tipTextView);//提示文字

    		LoadingView loading_view = (LoadingView) customProgressDialog.findViewById(R.id.loading_view);
    		if(tipTextView != null){
    			tipTextView.setText(tip);//设置加载信息
    		}
    		loading_view.start();
    		customProgressDialog.show();
    	}else {
			customProgressDialog.show();
		}
    }

    /**
     * A dialog left behind by a finished activity can't be shown again, so it is dropped.
     */
    private static void forgetDeadOwner(){
    	if(customProgressDialog!=null){
    		Activity owner = customProgressDialog.getOwnerActivity();
    		if(owner!=null&&(owner.isFinishing()||owner.isDestroyed())){
    			customProgressDialog = null;
    		}
    	}
    }

    /**
     * The window goes when the dialog is dismissed, or when its activity is destroyed while it is
     * showing (then no dismiss listener runs), so the shared reference is let go here too.
     */
    @Override
    public void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	if(customProgressDialog==this){
    		customProgressDialog = null;
    	}
    }

    public static void createDialog2(Activity context,String tip){
        
        forgetDeadOwner();
        if (customProgressDialog==null){

			customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
			customProgressDialog.setOwnerActivity(context);
			customProgressDialog.setCanceledOnTouchOutside(false);
			customProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					customProgressDialog = null;
				}
			});
			customProgressDialog.setContentView(R.layout.loading_dialog);
			WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
			lp.gravity = Gravity.CENTER;
			TextView tipTextView = (TextView) customProgressDialog.findViewById(R.id.tipTextView);//提示文字

			LoadingView loading_view = (LoadingView) customProgressDialog.findViewById(R.id.loading_view);
			if(tipTextView != null){
				tipTextView.setText(tip);//设置加载信息
			}
			loading_view.start();
			customProgressDialog.show();
		}else {
				customProgressDialog.show();
        }
    }
 
    public static void disMissDialog(){
    	// Does nothing while the dialog exists but is hidden, so the static reference stays set in
    	// that case.
    	if(customProgressDialog!=null&&customProgressDialog.isShowing()){
    	((LoadingView)customProgressDialog.findViewById(R.id.loading_view)).cancel();
    	customProgressDialog.dismiss();
    	// Also cleared by the dismiss listener. Either way, the next create call builds a new
    	// dialog.
    	customProgressDialog=null;
    	Log.i("info","关闭了/////////////");
    	}

    }
}
