// Stand-in for the obfuscated Rx Schedulers: a() is the background (io) scheduler of RxJava 2.
package c.b.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
