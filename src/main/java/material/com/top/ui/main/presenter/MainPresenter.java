package material.com.top.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.manager.SaveGameManager;

import material.com.base.BasePresenter;
import material.com.top.ui.main.MainCallback;
import material.com.top.ui.main.launch.GameLauncher;

/**
 * Loads the main screen's games and acts on the intents it receives.
 */
public class MainPresenter extends BasePresenter<MainCallback> {
    public MainPresenter(MainCallback view) {
        super(view);
    }

    public void loadData() {
        SaveGameManager.getInstance().setSaves(AppDatabase.getInstance().saveGameDao().getAll());
    }

    /**
     * An intent naming a game (MainActivity.start) launches it.
     */
    public void handleIntent(Intent intent) {
        String pkg = intent == null ? null : intent.getStringExtra("extra_show_special_game");
        if (!TextUtils.isEmpty(pkg)) {
            GameLauncher.launch((Context) view, pkg, 1);
        }
    }
}
