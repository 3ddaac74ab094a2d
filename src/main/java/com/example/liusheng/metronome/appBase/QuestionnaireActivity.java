/*
 * Lists a fixed set of feature titles as questions; answering an item, whichever way, removes it
 * from the list, and when the list is empty the questionnaire is recorded as finished in
 * SettingsStore and the screen closes. The back arrow in the title bar closes it without recording
 * anything.
 */
package com.example.liusheng.metronome.appBase;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;

import settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

//问卷调查
public class QuestionnaireActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return AppResources.layout.activity_questionnaire;
    }

    private void initToolbar() {
        TextView title = findViewById(AppResources.id.tv_metro_title_title);
        title.setText(getString(AppResources.string.fun_questionnaire));

        findViewById(AppResources.id.iv_title_back).setOnClickListener(v -> finish());
    }

    private boolean fromSettings;
    private List questionList;
    private QuestionnaireAdapter questionAdapter;
    private String[] questionTitles;

    @Override
    protected void initViews() {
        initToolbar();
        fromSettings = getIntent().getBooleanExtra("setting", false);
        questionList = new ArrayList();

        // The order here is the order shown; each title becomes one unanswered QuestionItem.
        questionTitles = new String[]{
                getString(AppResources.string.pifu),
                getString(AppResources.string.xifenjiepai),
                getString(AppResources.string.yinse),
                getString(AppResources.string.skin_diy_prompt),
                getString(AppResources.string.title_home),
                getString(AppResources.string.vocal_shouting),
                getString(AppResources.string.bar_count),
                getString(AppResources.string.subdivision_beat),
                getString(AppResources.string.auto_tempo_adjustment), //自动调速
                getString(AppResources.string.microphone),
                getString(AppResources.string.default_beat),
                "TAP",
                getString(AppResources.string.HVS),
                getString(AppResources.string.rhythm_edit_prompt)
        };

        for (String title : questionTitles) {
            questionList.add(new QuestionnaireAdapter.QuestionItem(title, false));
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.id.rv_questionnaire_detail);
        questionAdapter = new QuestionnaireAdapter();
        questionAdapter.setData(questionList);
        // isAnswered is ignored, so either answer removes the item; the adapter is refreshed in
        // full because the list was changed outside it.
        questionAdapter.setListener((item, isAnswered) -> {
            questionList.remove(item);
            questionAdapter.notifyDataSetChanged();

            if (questionList.isEmpty()) {
                markFinished();
            }
        });
        recyclerView.setAdapter(questionAdapter);
    }

    /**
     * Public; also reached from the listener when the last item is removed. The flag is written
     * before finish so it is saved as the screen closes.
     */
    public void markFinished() {
        SettingsStore.getInstance().putBoolean("key_questionnaire_finished", true);
        finish();
    }

    @Override
    protected void initData() {

    }
}
