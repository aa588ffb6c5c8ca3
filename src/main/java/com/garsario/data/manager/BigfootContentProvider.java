/*
 * Exposes the app's supply groups, supplies and saved music through one content provider, with
 * every URI under a single authority. A static UriMatcher turns each path into a numeric code.
 * query, getType, insert, delete, update and bulkInsert each branch on that code to choose one
 * AppDatabase DAO call. Paths ending in a wildcard carry a Base64 key in their last segment, which
 * decodeSegment turns back into a string before the lookup. Single-row insert, delete and update
 * notify the content resolver on the URI they were called with. Every method here except
 * applyBatch catches its exceptions, prints them and returns a default value instead of throwing.
 */
package com.garsario.data.manager;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.garsario.data.base.AppDatabase;
import com.garsario.data.entity.MusicInfoEntity;
import com.garsario.data.entity.SupplyGroupEntity;
import com.garsario.data.entity.SupplyInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class BigfootContentProvider extends ContentProvider {

    /**
     * Resolves to "com.garsario.game.assistant.boost.bigfoot". It must match the authority the
     * provider is registered under for these URIs to reach it, and getType also builds its MIME
     * subtypes from it.
     */
    private static final String authority = String.format("%s.bigfoot", "com.garsario.game.assistant.boost");

    /**
     * Base URIs for clients; the action paths below are formed by appending segments such as
     * "addAll", "count" or "item/<key>" to these.
     */
    public static final Uri supplyGroupUri = Uri.parse("content://" + authority + "/supply_group");
    public static final Uri supplyUri = Uri.parse("content://" + authority + "/supply");
    public static final Uri saveMusicsUri = Uri.parse("content://" + authority + "/save_musics");

    /**
     * Unknown paths match as NO_MATCH (-1), which passes every branch below, so such URIs get null
     * from query and insert, an empty string from getType and 0 from the counting methods.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Codes 105 to 115 address supply groups, 117 to 126 supplies and 127 to 133 saved music.
        // A code only takes effect in the method that tests for it: for example, 107 is handled
        // only by insert and 106 only by query.
        uriMatcher.addURI(authority, "supply_group", 106);

        uriMatcher.addURI(authority, "supply_group/addAll", 105);
        uriMatcher.addURI(authority, "supply_group/insert", 107);
        uriMatcher.addURI(authority, "supply_group/delete", 108);
        // The '*' matches exactly one path segment of any text, so the key after "item/" cannot
        // hold a literal '/'; a URI with an extra segment gets no match.
        uriMatcher.addURI(authority, "supply_group/item/*", 109);
        uriMatcher.addURI(authority, "supply_group/del", 110);
        uriMatcher.addURI(authority, "supply_group/count", 111);
        uriMatcher.addURI(authority, "supply_group/update", 112);
        uriMatcher.addURI(authority, "supply_group/gid/*", 113);
        uriMatcher.addURI(authority, "supply_group/pkg/*", 114);
        uriMatcher.addURI(authority, "supply_group/head_pkg/*", 115);

        uriMatcher.addURI(authority, "supply", 118);

        uriMatcher.addURI(authority, "supply/addAll", 117);
        uriMatcher.addURI(authority, "supply/insert", 119);
        uriMatcher.addURI(authority, "supply/delete", 120);
        uriMatcher.addURI(authority, "supply/item/*", 121);
        uriMatcher.addURI(authority, "supply/del", 122);
        uriMatcher.addURI(authority, "supply/count", 123);
        uriMatcher.addURI(authority, "supply/update", 124);
        uriMatcher.addURI(authority, "supply/id/*", 125);
        uriMatcher.addURI(authority, "supply/head_pkg/*", 126);

        uriMatcher.addURI(authority, "save_musics", 128);

        uriMatcher.addURI(authority, "save_musics/addAll", 127);
        uriMatcher.addURI(authority, "save_musics/insert", 129);
        uriMatcher.addURI(authority, "save_musics/item/*", 130);
        uriMatcher.addURI(authority, "save_musics/del", 131);
        uriMatcher.addURI(authority, "save_musics/count", 132);
        uriMatcher.addURI(authority, "save_musics/update", 133);

    }

    @Override
    public boolean onCreate() {
        // Does no setup; each call below obtains the database through AppDatabase.getInstance()
        // when it runs.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Stays null for unmatched codes and for any failure before an assignment, so the caller
        // sees null in both cases.
        Cursor cursor = null;
        Context context = getContext();

        if (context == null) {
            return null;
        }

        try {
            int code = uriMatcher.match(uri);

            // List and count paths return the DAO cursor as is, without setting a notification URI
            // on it, unlike the keyed lookups further down.
            if (code == 118) {
                return AppDatabase.getInstance().supplyDao().queryAllSupplies();
            }

            if (code == 106) {
                return AppDatabase.getInstance().supplyDao().queryAllGroups();
            }

            if (code == 128) {
                return AppDatabase.getInstance().musicDao().queryAllMusics();
            }

            if (code == 123) {
                return AppDatabase.getInstance().supplyDao().countSupplies();
            }

            if (code == 111) {
                return AppDatabase.getInstance().supplyDao().countGroups();
            }

            if (code == 132) {
                return AppDatabase.getInstance().musicDao().countMusics();
            }

            if (code == 130) {
                // For save_musics/item/<key> the segments are [save_musics, item, <key>], so the
                // last index picks the key. decodeSegment throws on text that is not Base64, and
                // the catch below turns that into a null result.
                List<String> pathSegments = uri.getPathSegments();

                cursor = AppDatabase.getInstance().musicDao().queryMusicItem(decodeSegment(
                        pathSegments.get(pathSegments.size() - 1)));
                // Registers the cursor for changes on this exact URI. If the DAO returned null,
                // this line throws, and the method returns null through the catch.
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }

            if (code == 125) {
                List<String> pathSegments = uri.getPathSegments();

                cursor = AppDatabase.getInstance().supplyDao().querySupplyById(decodeSegment(
                        pathSegments.get(pathSegments.size() - 1)));
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }

            if (code == 113) {
                List<String> pathSegments = uri.getPathSegments();

                // Same pattern as the music item: supply_group/gid/<key> has three segments, and
                // only the decoded third one reaches queryGroupsByGid.
                cursor = AppDatabase.getInstance().supplyDao().queryGroupsByGid(decodeSegment(
                        pathSegments.get(pathSegments.size() - 1)));
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }

            if (code == 114) {
                List<String> pathSegments = uri.getPathSegments();

                cursor = AppDatabase.getInstance().supplyDao().queryGroupsByPackage(decodeSegment(
                        pathSegments.get(pathSegments.size() - 1)));
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }

            if (code == 109) {
                List<String> pathSegments = uri.getPathSegments();
                cursor = AppDatabase.getInstance().supplyDao().queryGroupItem(decodeSegment(
                        pathSegments.get(pathSegments.size() - 1)));
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }

            if (code == 115) {
                List<String> pathSegments = uri.getPathSegments();
                // The head_pkg lookups for groups and supplies follow the same decode-then-query
                // steps as the other keyed paths.
                cursor = AppDatabase.getInstance().supplyDao().queryGroupsByHeadPackage(decodeSegment(pathSegments.get(pathSegments.size() - 1)));
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }

            if (code == 126) {
                List<String> pathSegments = uri.getPathSegments();
                cursor = AppDatabase.getInstance().supplyDao().querySuppliesByHeadPackage(decodeSegment(pathSegments.get(pathSegments.size() - 1)));
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            }
        } catch(Exception e) {
            // Because the exception is printed and not rethrown, a failed query reaches the client
            // as a null cursor.
            e.printStackTrace();
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        try {
            // Count and single-item paths get item types and addAll paths get dir types. Every
            // other code, including the plain list paths and the insert, update and delete paths,
            // falls through to the empty string at the end.
            int code = uriMatcher.match(uri);

            if (code == 130) {
                return "vnd.android.cursor.item/" + authority + ".save_musics";
            }

            if (code == 109) {
                return "vnd.android.cursor.item/" + authority + ".supply_group";
            }

            if (code == 121) {
                return "vnd.android.cursor.item/" + authority + ".supply";
            }

            if (code == 111) {
                return "vnd.android.cursor.item/" + authority + ".supply_group";
            }

            if (code == 132) {
                return "vnd.android.cursor.item/" + authority + ".save_musics";
            }

            if (code == 123) {
                return "vnd.android.cursor.item/" + authority + ".supply";
            }

            if (code == 105) {
                return "vnd.android.cursor.dir/" + authority + ".supply_group";
            }

            if (code == 117) {
                return "vnd.android.cursor.dir/" + authority + ".supply";
            }

            if (code == 127) {
                return "vnd.android.cursor.dir/" + authority + ".save_musics";
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // An unmatched URI yields an empty string rather than null.
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        Context context = getContext();

        if (context == null) {
            return null;
        }

        // A null ContentValues returns null before the URI is matched, so nothing is inserted and
        // nothing is notified.
        if (contentValues == null) {
            return null;
        }

        try {
            int code = uriMatcher.match(uri);

            // Each branch converts the values with the entity's fromContentValues, inserts through
            // the DAO and only then notifies, so observers hear of the change only after the
            // insert call returns without throwing.
            if (code == 129) {
                MusicInfoEntity e = MusicInfoEntity.fromContentValues(contentValues);

                AppDatabase.getInstance().musicDao().insertMusic(e);
                context.getContentResolver().notifyChange(uri, null);
            } else if (code == 119) {
                SupplyInfoEntity e = SupplyInfoEntity.fromContentValues(contentValues);

                AppDatabase.getInstance().supplyDao().insertSupply(e);
                context.getContentResolver().notifyChange(uri, null);
            } else if (code == 107) {
                SupplyGroupEntity e = SupplyGroupEntity.fromContentValues(contentValues);

                AppDatabase.getInstance().supplyDao().insertGroup(e);
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Null is returned on every path, including after a successful insert, so callers get no
        // row URI back.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Context context = getContext();

        if (context == null) {
            return 0;
        }

        // selectionArgs must be non-null on every path, even for save_musics/del, which ignores
        // them and deletes all music rows.
        if (selectionArgs == null) {
            return 0;
        }

        try {
            int code = uriMatcher.match(uri);

            if (code == 131) {
                AppDatabase.getInstance().musicDao().deleteAllMusics();
                context.getContentResolver().notifyChange(uri, null);
            } else if (code == 120) {
                // The entity to delete is built from the positional selectionArgs; the selection
                // string is never read.
                SupplyInfoEntity e = SupplyInfoEntity.getSupplyInfoEntity(selectionArgs);

                AppDatabase.getInstance().supplyDao().deleteSupply(e);
                context.getContentResolver().notifyChange(uri, null);
            } else if (code == 108) {
                SupplyGroupEntity e = SupplyGroupEntity.getSupplyGroupEntity(selectionArgs);

                AppDatabase.getInstance().supplyDao().deleteGroup(e);
                context.getContentResolver().notifyChange(uri, null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // 0 is returned on every path, whether or not rows were removed.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        Context context = getContext();

        if (context == null) {
            return 0;
        }

        if (contentValues == null) {
            return 0;
        }

        try {
            int code = uriMatcher.match(uri);

            // selection and selectionArgs are not read here; the entity built from contentValues
            // alone decides which row changes.
            if (code == 133) {
                MusicInfoEntity e = MusicInfoEntity.fromContentValues(contentValues);

                AppDatabase.getInstance().musicDao().updateMusic(e);
                context.getContentResolver().notifyChange(uri, null);
            } else if (code == 124) {
                SupplyInfoEntity e = SupplyInfoEntity.fromContentValues(contentValues);

                AppDatabase.getInstance().supplyDao().updateSupply(e);
                context.getContentResolver().notifyChange(uri, null);
            } else if (code == 112) {
                SupplyGroupEntity e = SupplyGroupEntity.fromContentValues(contentValues);

                // locked == -1 keeps the stored lock state of the group
                if (e.locked == -1) {
                    // The stored group is looked up by the id in the new values. For example,
                    // values with id 7 and locked -1, where the stored group has locked 1, give an
                    // update with locked 1.
                    SupplyGroupEntity previous = AppDatabase.getInstance().supplyDao().getGroup(e.getId());

                    if (previous != null) {
                        e.locked = previous.locked;
                        AppDatabase.getInstance().supplyDao().updateGroup(e);
                    } else {
                        // With no stored group for that id, the update still runs, with locked
                        // left at -1.
                        AppDatabase.getInstance().supplyDao().updateGroup(e);
                    }

                } else {
                    AppDatabase.getInstance().supplyDao().updateGroup(e);
                }

                context.getContentResolver().notifyChange(uri, null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // 0 is returned on every path, whether or not a row was updated.
        return 0;
    }

    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The default implementation runs each operation in order through this provider's own
        // insert, update and delete; this override adds no transaction around them.
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        // Unlike the other methods, this one checks the database instance and not the context, and
        // it sends no change notification on any path.
        AppDatabase db = AppDatabase.getInstance();
        if (db == null) {
            return 0;
        }

        try {
            int code = uriMatcher.match(uri);

            // Example: three ContentValues sent to save_musics/addAll match code 127, are
            // converted into a list of three entities, are passed to insertMusics in one call, and
            // 3 is returned.
            if (code == 127) {
                List<MusicInfoEntity> list = new ArrayList<>();

                for (ContentValues value : values) {
                    list.add(MusicInfoEntity.fromContentValues(value));
                }

                db.musicDao().insertMusics(list);
                // The count is the number of converted entries, which equals values.length; it is
                // returned only after the DAO call comes back.
                return list.size();
            } else if (code == 117) {
                List<SupplyInfoEntity> list = new ArrayList<>();

                for (ContentValues value : values) {
                    list.add(SupplyInfoEntity.fromContentValues(value));
                }

                db.supplyDao().insertSupplies(list);
                return list.size();
            } else if (code == 105) {
                List<SupplyGroupEntity> list = new ArrayList<>();

                for (ContentValues value : values) {
                    list.add(SupplyGroupEntity.fromContentValues(value));
                }

                db.supplyDao().insertGroups(list);
                return list.size();
            }
        } catch(Exception e) {
            // A conversion failure aborts before the DAO call. For example, a bad second entry out
            // of three inserts none of them, and 0 is returned.
            e.printStackTrace();
        }

        return 0;
    }

    // Path segments carry Base64-encoded keys
    private String decodeSegment(String segment) {
        // Base64.DEFAULT's alphabet includes '/'. Callers must percent-encode the segment, or only
        // the part after the last '/' is decoded. The bytes become a String in the platform
        // default charset.
        return new String(Base64.decode(segment, Base64.DEFAULT));
    }
}
