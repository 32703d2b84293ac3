/*
 * Builds a popup for one installed app that shows its icon and offers open, share, uninstall,
 * store page and cancel. The constructor stores the context and entry before initView, because
 * initView reads the entry's icon at once and every listener reads the entry on click. Each action
 * closes the window once it has started. Cancel and a tap on other_layout only close it. initView
 * sets key-event consumption before it hands the inflated view to createPopupWindow.
 */
package net.talrenor.appshare.popwindows;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.talrenor.app.AppEntry;
import net.talrenor.appshare.R;
import net.talrenor.appshare.util.MApplication;

public class AppManagerPopupWindow extends BasePopupWindow {

    RelativeLayout other_layout;

    TextView pop_open,pop_share,pop_uninstall,pop_cancel;
    TextView to_google_play;

    Context context;
    AppEntry entry;

    /**
     * entry must be non-null, since initView reads its icon straight away.
     */
    public AppManagerPopupWindow(Context activity,AppEntry entry){
        super(activity);
        context=activity;
        this.entry=entry;

        initView();
    }

    public void initView(){
        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied. createPopupWindow receives this view.
        final View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_appmanager_layout, null);

        pop_open= (TextView) popView.findViewById(R.id.pop_open);
        pop_share= (TextView) popView.findViewById(R.id.pop_share);
        pop_uninstall= (TextView) popView.findViewById(R.id.pop_uninstall);
        pop_cancel= (TextView) popView.findViewById(R.id.pop_cancel);
        other_layout= (RelativeLayout) popView.findViewById(R.id.other_layout);
        to_google_play= (TextView) popView.findViewById(R.id.pop_to_google);
        ImageView imageView= (ImageView) popView.findViewById(R.id.app_icon);
        imageView.setImageDrawable(entry.getIcon());
        initListener();

        setConsumeKeyEvent(true);
        createPopupWindow(popView);

    }

    public void appManager(){

    }

    public void initListener(){

        pop_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app is opened by the application info's package name. A null or empty name
                // skips the launch, but the window still closes.
                String packageName = entry.getApplicationInfo().packageName;
                Log.d("","dipa:path="+packageName);
                if(null != packageName && packageName.length()>0){
                    MApplication.getApplication().openApp(entry.getApplicationInfo().packageName);
                }
                CloseWindow();
            }
        });

        pop_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text comes from MApplication.getShareText for this entry, and the
                // chooser title names the entry's label.
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        MApplication.getApplication().getShareText(entry)
                );
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent,
                        "Share " +entry.getLabel()+" via"));
                CloseWindow();
            }
        });

        pop_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent uninstallIntent = new Intent();
                uninstallIntent.setAction(Intent.ACTION_DELETE);
                // ACTION_DELETE with a package: URI asks the system to uninstall that package. For
                // a package a.b the data is package:a.b.
                uninstallIntent.setData(Uri.parse("package:"+entry.getPackageInfo().packageName));
                // context should be an activity, because starting an activity from a non-activity
                // context without FLAG_ACTIVITY_NEW_TASK throws.
                context.startActivity(uninstallIntent);
                CloseWindow();
            }
        });
        to_google_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page by the package info's package name, while open uses the
                // application info's name.
                MApplication.getApplication().goGooglePlay(entry.getPackageInfo().packageName);
                CloseWindow();
            }
        });
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseWindow();
            }
        });

        // A tap on other_layout dismisses the window, the same as cancel.
        other_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseWindow();
            }
        });
    }

    @Override
    protected boolean popupWindowWillShow() {
        return true;
    }

    @Override
    protected void popupWindowDidShow() {

    }

    @Override
    protected void popupWindowWillDismiss() {

    }
}
