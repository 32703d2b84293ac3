/*
 * Shows a list popup of four actions: share this app, feedback, rate and about. MoreAdapter binds
 * each row to a label and icon taken at the same index. It wires the row's click to moreTagCtrl,
 * which matches the label against the same string resources to pick the action, and then closes
 * the window. Feedback and rate both open this app's store page. Share sends plain text through a
 * chooser, and about starts AboutActivity.
 */
package net.talrenor.appshare.popwindows;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.talrenor.appshare.AboutActivity;
import net.talrenor.appshare.R;
import net.talrenor.appshare.util.MApplication;

public class MorePopWindow extends BasePopupWindow {

    RelativeLayout other_layout;
    ListView sort_list;

    /**
     * Field initializers run after super(activity) returns, so getmActivity() must already return
     * the activity that the base constructor stored.
     */
    String[] moreTag={
            getmActivity().getString(R.string.action_share),
            getmActivity().getString(R.string.action_feedback),
            getmActivity().getString(R.string.action_rate),
            getmActivity().getString(R.string.action_about)};

    /**
     * Must match moreTag in order and be at least as long, because getView indexes both arrays by
     * the same position.
     */
    int[] moreIconTag={
            R.mipmap.about_ishare_icon,
            R.mipmap.drawer_feedback_icon,
            R.mipmap.about_like_icon,
            R.mipmap.drawer_about_icon};

    Context context;

    public MorePopWindow(Context activity) {
        super(activity);
        context=activity;
        // initView runs after context is set, and the row clicks use that context.
        initView();
    }

    /**
     * Dispatch goes by label text, so a row and its action stay matched as long as both come from
     * the same resource. A null or unmatched label does nothing.
     */
    public void moreTagCtrl(String type){
        if (null == type || type.length()<0) {
            return;
        }
        if (type.equals(context.getString(R.string.action_share))) {
            shareAPP();
        }else if(type.equals(context.getString(R.string.action_feedback))){
            shareSelf();
        }else if(type.equals(context.getString(R.string.action_rate))){
            shareSelf();
        }else if(type.equals(context.getString(R.string.action_about))){
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);
        }
    }

    public void shareSelf(){
                // A null context or an empty package name skips the store launch.
                if(null != context){
                    String pkName =context.getPackageName();
                    if(null != pkName && pkName.length()>0){
                        MApplication.getApplication().goGooglePlay(pkName);
                    }
                }
    }

    public void shareAPP(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Builds the same text as MainActivity's share item: share_app, a space, share_gplay
        // followed by the package name, then a space.
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getResources().getText(R.string.share_app)
                        + " "
                        + context.getResources().getText(R.string.share_gplay)
                        + context.getPackageName() + " ");
        shareIntent.setType("text/plain");
        // context should be an activity, because starting an activity from a non-activity context
        // without FLAG_ACTIVITY_NEW_TASK throws.
        context.startActivity(Intent.createChooser(shareIntent,
                "Share AppShare via"));
    }

    public void initView(){
        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied.
        final View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_more_layout, null);

        other_layout= (RelativeLayout) popView.findViewById(R.id.other_layout);
        sort_list= (ListView) popView.findViewById(R.id.sort_list);
        sort_list.setAdapter(new MoreAdapter());
        initListener();

        setConsumeKeyEvent(true);
        createPopupWindow(popView);

    }

    /**
     * Only the outer layout is wired here. Each row gets its click listener in
     * MoreAdapter.getView.
     */
    public void initListener(){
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

    class MoreAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows moreTag, and moreIconTag is read at the same index.
            return moreTag.length;
        }

        @Override
        public Object getItem(int i) {
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            MoreHolder holder = null;
            // A new row and holder are inflated only when there is no convertView to recycle. A
            // recycled row reuses the holder stored in its tag.
            if(null == convertView){
                convertView= LayoutInflater.from(getmActivity()).inflate(R.layout.item_more,null);

                holder = new MoreHolder();
                holder.app_icon= (ImageView) convertView.findViewById(R.id.app_icon);
                holder.sort_type= (TextView) convertView.findViewById(R.id.sort_type);
                holder.more_item_layout= (LinearLayout) convertView.findViewById(R.id.more_item_layout);


                convertView.setTag(holder);
            }else {
                holder = (MoreHolder) convertView.getTag();
            }
            if(null == moreTag || position >= moreTag.length){
                return convertView;
            }
            final String moreTagStr = moreTag[position];
            holder.sort_type.setText(moreTagStr);
            holder.app_icon.setImageResource(moreIconTag[position]);
            // The listener is replaced on every bind, so a recycled row acts on its current label
            // and not the one it was first built for.
            holder.more_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // moreTagCtrl runs before CloseWindow, so the chooser or about screen is
                    // started while the popup is still up.
                    moreTagCtrl(moreTagStr);
                    CloseWindow();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag, so a recycled row skips findViewById.
     */
    class MoreHolder{
        ImageView app_icon;
        TextView sort_type;
        LinearLayout more_item_layout;
    }
}
