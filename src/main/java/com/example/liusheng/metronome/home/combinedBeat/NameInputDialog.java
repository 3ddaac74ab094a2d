/*
 * A dialog that asks for a name and passes the typed text to a listener on confirm. onCreate sets
 * the layout and then calls initViews. initViews wires both buttons and sets the hint to the "new
 * file" string plus the current timestamp. When a non-empty initial name is given, the field is
 * prefilled with it, the hint is replaced by it, and the title switches to the edit-name text.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.lanvefen.metronome.greendao.gen.RhythmCombinationDBBeanDao;

import com.lanvefen.metronome.greendao.gen.DaoSession;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 命名弹窗
 */

public class NameInputDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText nameEdit;
    private OnNameConfirmListener nameListener;
    /**
     * Null when the two-argument constructor is used, which keeps the dialog in new-name mode with
     * the timestamp hint.
     */
    private String initialName;

    private DaoSession daoSession;
    private RhythmCombinationDBBeanDao combinationDao;

    public NameInputDialog(Context context, String initialName,
                           OnNameConfirmListener nameListener) {
        super(context);
        this.context = context;
        this.nameListener = nameListener;
        this.initialName = initialName;
    }

    public NameInputDialog(Context context, OnNameConfirmListener nameListener) {
        super(context);
        this.context = context;
        this.nameListener = nameListener;
    }

    /**
     * Formats the current time to the second, using a 24-hour clock and zero-padded fields, in the
     * device's default time zone.
     */
    public static String currentTimeText() {
        Date date = new Date();// 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    private void initViews() {
        findViewById(R.id.tv_quxiao).setOnClickListener(this);
        findViewById(R.id.tv_queding).setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title_tip);

        nameEdit = findViewById(R.id.et_file_name);
        // The hint is set first as the default and is overwritten below when an initial name
        // exists. Listeners can read it back as a fallback name when the field is left empty.
        nameEdit.setHint(context.getString(R.string.new_file) + currentTimeText());
        // TextUtils.isEmpty treats both null and "" as empty, so either one keeps new-name mode.
        if (!TextUtils.isEmpty(initialName)) {
            nameEdit.setHint(initialName);
            nameEdit.setText(initialName);
            title.setText(R.string.edit_name);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_quxiao) {
            dismiss();
        } else if (id == R.id.tv_queding) {
            // The raw text is passed along even when it is empty, together with the field itself,
            // so the listener can fall back to the hint. nameListener must be non-null.
            nameListener.onNameConfirmed(nameEdit, nameEdit.getText().toString());
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welfare_dialog_layout);
        // Must run after setContentView, because findViewById only works once the layout is
        // inflated.
        initViews();

        daoSession = DatabaseManager.getInstance().getDaoSession();
        combinationDao = daoSession.getRhythmCombinationDBBeanDao();
    }

    public interface OnNameConfirmListener {
        void onNameConfirmed(TextView etText, String name);
    }
}
