/*
 * Forwards each whitelist call to a delegate that setType builds from a type number: 0 gives
 * LocalWhitelist, 1 and 6 give CustomWhitelist, and 2 to 5 and 7 give a WhitelistImpl bound to
 * that number. getWhitelist gives null while no delegate exists, but add and commit call the
 * delegate directly.
 */
package app.clean;

import android.content.Context;
import android.util.Log;

import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;

import java.util.List;

/**
 * Routes whitelist calls to a store chosen by setType.
 */
public class WhitelistDispatcher implements WhitelistStore {

    private Context context;
    private WhitelistStore delegate;

    public WhitelistDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public void setType(int type) {

        // Each call builds a fresh delegate, so records staged but not committed in the old one
        // can no longer be reached from here. An unknown type only logs a warning and keeps the
        // previous delegate.
        switch (type) {
            case 0:
                this.delegate = new LocalWhitelist(this.context);
                break;

            case 1:
                this.delegate = new CustomWhitelist(this.context);
                break;

            case 2:
                this.delegate = new WhitelistImpl(this.context, type);
                break;

            case 3:
                this.delegate = new WhitelistImpl(this.context, type);
                break;

            case 4:
                this.delegate = new WhitelistImpl(this.context, type);
                break;

            case 5:
                this.delegate = new WhitelistImpl(this.context, type);
                break;

            case 6:
                this.delegate = new CustomWhitelist(this.context);
                break;

            case 7:
                this.delegate = new WhitelistImpl(this.context, type);
                break;

            default:
                Log.w("clean_sdk", "unsupport whitelist type:" + type);
                break;
        }
    }

    @Override
    public List<WhitelistInfo> getWhitelist() {
        // Returns null until setType has picked a delegate.
        return this.delegate == null ? null : this.delegate.getWhitelist();
    }

    @Override
    public void add(WhitelistInfo info) {
        if (LogConfig.enabled) {
            Log.d("clear_sdk_wlw", "i:" + info);
        }
        // Requires setType to have set a delegate first.
        this.delegate.add(info);
    }

    @Override
    public int commit() {
        if (LogConfig.enabled) {
            Log.d("clear_sdk_wlw", "s");
        }
        // Returns 1 whatever the delegate's commit reports.
        this.delegate.commit();
        return 1;
    }
}
