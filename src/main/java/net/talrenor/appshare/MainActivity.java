/*
 * Hosts the app list fragment under a hidden action bar, with a sort button, a more button and a
 * letter side bar. The sort button opens a SortPopWindow that reports the chosen order back to the
 * fragment. The more button opens a MorePopWindow of app-level actions. Touching a letter on the
 * side bar scrolls the fragment's list to that letter's section. The options menu offers share,
 * feedback, rate and about. Back is intercepted so that exiting needs a second press.
 */
package net.talrenor.appshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.talrenor.appshare.popwindows.MorePopWindow;
import net.talrenor.appshare.popwindows.SortPopWindow;
import net.talrenor.appshare.util.MApplication;
import net.talrenor.appshare.util.SideBar;

public class MainActivity extends ActionBarActivity {

    /**
     * Created in initView and added to R.id.content. The popups and the side bar listener all act
     * on this one instance.
     */
    AppListFragment list;

    LinearLayout sort_btn, more_btn;

    private SideBar sideBar;

    private TextView dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().hide();
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
    }

    public void initView() {
        list = new AppListFragment();
        // commit only schedules the transaction, so the fragment's activity and adapter may not
        // exist yet. The listeners below read them only later, on user input.
        getFragmentManager().beginTransaction().add(R.id.content, list).commit();

        sort_btn = (LinearLayout) findViewById(R.id.sort_btn);
        more_btn = (LinearLayout) findViewById(R.id.more_btn);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
    }

    public void initListener() {

        sort_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new window is built on each click and given MApplication.sortTab so the
                // current sort is ticked. setListener must run before the window shows because a
                // row click calls list.changeSortType.
                SortPopWindow sortPopWindow = new SortPopWindow(list.getActivity(), sideBar, MApplication.sortTab);
                if (null != sortPopWindow && !sortPopWindow.isShowing()) {
                    sortPopWindow.setListener(list);
                    sortPopWindow.ShowWindowInCenter();
                }
            }
        });

        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup takes the fragment's activity as its context, so the fragment must be
                // attached by the time the button is clicked.
                MorePopWindow morePopWindow = new MorePopWindow(list.getActivity());
                morePopWindow.ShowWindowInCenter();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A null or empty letter is ignored, because charAt(0) would throw on an empty
                // string.
                if (s == null || s.length() == 0) {
                    return;
                }
                // Covers a touch that comes before the fragment has built its adapter.
                if (list == null || list.getAdapter() == null) {
                    return;
                }
                // The letter is lowercased before lookup, so touching "B" asks the adapter for the
                // section of 'b'. The position it returns is then selected in the list.
                int position = list.getAdapter().getPositionForSection(s.toLowerCase().charAt(0));
                list.setSelection(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Known ids return true; feedback and rate open this app's own store page, as in
        // MorePopWindow. Only unknown ids reach the superclass.
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share: {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The text is share_app, a space, then share_gplay followed directly by this
                // package name, then a trailing space.
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getResources().getText(R.string.share_app)
                                + " "
                                + getResources().getText(R.string.share_gplay)
                                + getPackageName() + " ");
                shareIntent.setType("text/plain");
                // createChooser always shows the chooser, even if the user has set a default app
                // for sending text.
                startActivity(Intent.createChooser(shareIntent,
                        "Share AppShare via"));

            }
            break;

            case R.id.action_feedback: {
                MApplication.getApplication().goGooglePlay(getPackageName());
            }
            break;
            case R.id.action_rate: {
                MApplication.getApplication().goGooglePlay(getPackageName());
            }
            break;


            case R.id.action_about: {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
            }
            break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Uses the application context rather than the activity.
     */
    private void showToast(String msg)
    {
        Toast.makeText(MApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the down event of Back is intercepted; its up event and all other keys go to the
        // default dispatch. A first press shows a toast. A second press that
        // MApplication.exitClick() reports as quick finishes the activity and ends the process
        // with System.exit(0).
        if(!isFinishing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isFast = MApplication.exitClick();
            if(isFast) {
                finish();
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            } else {
                showToast(getString(R.string.click_again_to_exit));
            }
            // Both branches set true, so the down event of Back is consumed and the default Back
            // handling never sees it.
            result = true;
        }else{
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

}
