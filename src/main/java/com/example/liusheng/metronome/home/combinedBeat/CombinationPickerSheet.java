/*
 * A bottom sheet that lists every row from the rhythm-combination DAO, sorted by ascending id, and
 * hands the id the user picks back to a listener. onCreateView inflates the layout, fills the
 * combinations list, then builds the adapter and wires the cancel and confirm buttons. onStart
 * then gives the sheet a transparent background, sets it to two thirds of the screen height,
 * expands it and stores its BottomSheetBehavior. Both button handlers hide the sheet through that
 * stored behavior, so they depend on onStart having found the sheet view first.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanvefen.metronome.greendao.gen.RhythmCombinationDBBeanDao;

import com.lanvefen.metronome.greendao.gen.DaoSession;
import ui.CombinationAdapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择节奏组合的底部弹窗
 */
public class CombinationPickerSheet extends BottomSheetDialogFragment
{

    private Context context;
    private View rootView;
    /**
     * Null when the fragment is built with the no-argument constructor, and in that case the
     * confirm button does nothing.
     */
    private OnCombinationPickedListener pickListener;
    /**
     * Assigned in onStart, and only when the design_bottom_sheet view is found there.
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * The adapter holds this same list instance, so rows loaded into it are the rows the
     * RecyclerView shows.
     */
    private List<MetronomeRecord> combinations = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CombinationPickerSheet()
    {
    }

    public CombinationPickerSheet(OnCombinationPickedListener listener)
    {
        this.pickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A plain dialog is returned here; its sizing and background are applied later in onStart,
        // once the sheet view exists.
        BottomSheetDialog d = new BottomSheetDialog(getContext());
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getContext();
        rootView = inflater.inflate(R.layout.layoyt_bottomsheet, container, false);
        // Rows must be loaded before setupViews, because the adapter is built over this list.
        loadCombinations();
        setupViews(rootView);
        return rootView;
    }

    private void loadCombinations()
    {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        AbstractDao abstractDao = daoSession.getRhythmCombinationDBBeanDao();
        // Sorting by Id gives a stable display order, oldest id first.
        QueryBuilder queryBuilder = abstractDao.queryBuilder().orderAsc(RhythmCombinationDBBeanDao.Properties.Id);
        // list() runs the query at once and appends every matching row.
        combinations.addAll(queryBuilder.build().list());

    }

    private void setupViews(View rootView)
    {
        RecyclerView recyclerView = rootView.findViewById(R.id.fragment_share_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CombinationAdapter adapter = new CombinationAdapter(combinations);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hiding goes through the behavior, not dismiss(), so the sheet uses its slide-out
                // state change.
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        rootView.findViewById(R.id.tv_queding).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (pickListener != null)
                {
                    // The adapter reports -1 when no row is selected, so the user gets a prompt
                    // and the sheet stays open.
                    if (adapter.getSelectedId().longValue() == -1)
                    {
                        ToastUtils.showShort(getString(R.string.please_select));
                        return;
                    }
                    // The listener receives the clicked confirm view and the selected row id, and
                    // the sheet is hidden only after a valid pick.
                    pickListener.onCombinationPicked(v, adapter.getSelectedId());
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
    }

    /*背景透明, 设置高度并展开*/
    @Override
    public void onStart()
    {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The Material sheet container has its own background, which is cleared so only the
        // inflated layout's background shows.
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null)
        {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The container height equals the peek height, so the expanded and collapsed states
            // have the same size.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            sheetBehavior.setPeekHeight(getPeekHeight());
            // Opens fully straight away instead of starting at the peek position.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /*高度为屏幕高度的2/3*/
    protected int getPeekHeight()
    {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        int fractionDividerY = 3;
        // Integer division rounds the removed third down. For example, 1920 px gives 1920 - 640 =
        // 1280, and 1000 px gives 1000 - 333 = 667.
        return peekHeight - peekHeight / fractionDividerY; // 减去屏幕高度的1/3
    }

    /**
     * Implemented by the screen that opens the sheet. It receives the confirm button view and the
     * chosen row id.
     */
    public interface OnCombinationPickedListener
    {
        void onCombinationPicked(View view, Long id);
    }

}
