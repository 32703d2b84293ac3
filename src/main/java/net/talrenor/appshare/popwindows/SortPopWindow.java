/*
 * Shows a popup list of six sort orders: alphabet, date and size, each ascending and descending.
 * SortAdapter makes one row per label. A row click records the label in MApplication.sortTab and
 * sets the side bar's visibility. It then passes the label to the fragment set through setListener
 * and closes the window. A tap on the outer layout only closes it.
 */
package net.talrenor.appshare.popwindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.talrenor.appshare.AppListFragment;
import net.talrenor.appshare.R;
import net.talrenor.appshare.util.MApplication;
import net.talrenor.appshare.util.SideBar;

public class SortPopWindow extends BasePopupWindow {

    RelativeLayout other_layout;
    ListView sort_list;

    /**
     * The labels double as sort keys. The chosen string is stored in MApplication.sortTab and
     * passed to changeSortType, so the fragment must compare against the same resources.
     */
    String[] sortType={getmActivity().getString(R.string.sort_alphabet_ascending),
            getmActivity().getString(R.string.sort_alphabet_descending),
            getmActivity().getString(R.string.sort_date_descending),
            getmActivity().getString(R.string.sort_date_ascending),
            getmActivity().getString(R.string.sort_size_ascending),
            getmActivity().getString(R.string.sort_size_descending)};

    Context context;
    /**
     * The caller's side bar, whose visibility the row clicks switch.
     */
    SideBar sideBar;
    /**
     * Null until setListener is called, and a row click calls changeSortType on it. setListener
     * must therefore run before the window can be clicked.
     */
    AppListFragment list;
    String sortTab;

    /**
     * sortTab is the label of the current sort. A null matches no row, so nothing is ticked.
     */
    public SortPopWindow(Context activity,SideBar sideBar,String sortTab) {
        super(activity);
        context=activity;
        this.sideBar=sideBar;
        this.sortTab=sortTab;
        // initView runs last, after sideBar and sortTab are set, since the adapter's rows read
        // them.
        initView();
    }

    public void initView(){
        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied.
        final View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_sort_layout, null);

        other_layout= (RelativeLayout) popView.findViewById(R.id.other_layout);
        sort_list= (ListView) popView.findViewById(R.id.sort_list);
        sort_list.setAdapter(new SortAdapter());
        initListener();

        setConsumeKeyEvent(true);
        createPopupWindow(popView);

    }

    /**
     * Must be called before the user can pick a row. If it is skipped, the click's changeSortType
     * call throws NullPointerException.
     */
    public void setListener(AppListFragment list){
        this.list=list;
    }
    /**
     * Only the outer layout is wired here. Each row gets its click listener in
     * SortAdapter.getView.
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

    class SortAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // One row for each label in sortType.
            return sortType.length;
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
            SortHolder holder = null;
            // A new row and holder are inflated only when there is no convertView. Otherwise the
            // holder stored in the tag is reused.
            if(null==convertView){
                convertView= LayoutInflater.from(getmActivity()).inflate(R.layout.item_sort,null);

                holder=new SortHolder();
                holder.sort_type= (TextView) convertView.findViewById(R.id.sort_type);
                holder.select_icon= (ImageView) convertView.findViewById(R.id.select_icon);
                holder.sort_layout= (LinearLayout) convertView.findViewById(R.id.sort_layout);


                convertView.setTag(holder);
            }else {
                holder = (SortHolder) convertView.getTag();
            }

            // Guards an index beyond the labels. The recycled view is then returned unbound.
            if(null == sortType || position >= sortType.length){
                return convertView;
            }

            final String sortTypeStr=sortType[position];
            holder.sort_type.setText(sortTypeStr);

            // The listener is replaced on every bind, so a recycled row applies its current label.
            holder.sort_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored globally so that the next SortPopWindow, built from
                    // MApplication.sortTab, ticks this row.
                    MApplication.sortTab=sortTypeStr;
                        // The letter side bar only applies to alphabetical sorting
                        if (sortTypeStr.equals(SortPopWindow.this.context.getString(R.string.sort_alphabet_ascending))||sortTypeStr.equals(SortPopWindow.this.context.getString(R.string.sort_alphabet_descending))) {
                            sideBar.setVisibility(View.VISIBLE);
                        }else {
                            sideBar.setVisibility(View.INVISIBLE);
                        }

                        // The fragment re-sorts with the chosen label before the window closes.
                        list.changeSortType(sortTypeStr);
                    CloseWindow();

                }
            });

            // The tick reflects the sortTab given at construction. This window is not rebound
            // after a click because it closes.
            if(sortTypeStr.equals(sortTab)){
                // Both branches set the visibility, so a recycled row never keeps a stale tick.
                holder.select_icon.setVisibility(View.VISIBLE);
            }else {
                // GONE frees the tick's space in rows that are not selected.
                holder.select_icon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag, so a recycled row skips findViewById.
     */
    class SortHolder{
        TextView sort_type;
        ImageView select_icon;
        LinearLayout sort_layout;
    }
}
