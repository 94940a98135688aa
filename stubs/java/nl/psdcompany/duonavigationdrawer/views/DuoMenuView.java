// Stand-in for the DuoNavigationDrawer library (no registry serves it).
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import nl.psdcompany.duonavigationdrawer.R;

/** A vertical menu: the app:header layout, the adapter's rows, then the optional app:footer layout. */
public class DuoMenuView extends LinearLayout {
    private final LinearLayout options;
    private BaseAdapter adapter;
    private OnMenuClickListener listener;

    private final OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == getHeaderView()) {
                listener.onHeaderClicked();
            } else if (v.getParent() == options) {
                int i = options.indexOfChild(v);
                listener.onOptionClicked(i, adapter.getItem(i));
            } else {
                listener.onFooterClicked();
            }
        }
    };

    /** Shows a row per adapter item. */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            options.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                options.addView(adapter.getView(i, null, options));
                options.getChildAt(i).setOnClickListener(click);
            }
        }
    };

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        options = new LinearLayout(context);
        options.setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DuoMenuView);
        add(a.getResourceId(R.styleable.DuoMenuView_header, 0));
        addView(options);
        if (a.hasValue(R.styleable.DuoMenuView_footer)) {
            add(a.getResourceId(R.styleable.DuoMenuView_footer, 0));
        }
        a.recycle();
    }

    private void add(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setOnClickListener(click);
        addView(view);
    }

    public View getHeaderView() { return getChildAt(0); }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        observer.onChanged();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) { this.listener = listener; }

    public interface OnMenuClickListener {
        void onFooterClicked();
        void onHeaderClicked();
        void onOptionClicked(int position, Object objectClicked);
    }
}
