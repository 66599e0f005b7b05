/*
 * Keeps an in-memory stack of ActivityStatus records and serves it through three URI paths:
 * "first" (code 1), "item" (code 2) and "lbmain" (code 3). Inserting on "item" sets the
 * first-activity flag, tracks the latest stage of three specific activity names, and either
 * updates the record with the same hashcode or pushes a new one. Querying returns the flag, the
 * top record, or the three tracked stages. Deleting on "item" drops records by pid or clears
 * everything. insert, delete and query are synchronized on the provider, so their stack reads and
 * writes never interleave.
 */
package com.galtenor.lbsdk.life;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Stack;

public class LifeCycleContentProvider extends ContentProvider {
    private static UriMatcher uriMatcher;
    /**
     * The value -1 means no record with the matching activity name has been inserted yet; these
     * three fields are what the "lbmain" query returns.
     */
    private int nextChapterStatus = -1;
    private int promptStatus = -1;
    private int assistStatus = -1;
    private Stack<ActivityStatus> activityStack;
    /**
     * Static, so it is shared by all instances; onCreate and delete "all" reset it to false, and
     * any "item" insert sets it to true.
     */
    private static boolean firstActivityCreated;

    /**
     * The codes added here are the switch cases used by delete, insert and query. Because the
     * matcher is static, each call replaces the one built before.
     */
    static void initUriMatcher(String authority) {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "first", 1);
        uriMatcher.addURI(authority, "item", 2);
        uriMatcher.addURI(authority, "lbmain", 3);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // super.attachInfo invokes onCreate, so the stack exists before the matcher is built from
        // this provider's authority.
        super.attachInfo(context, info);
        initUriMatcher(info.authority);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        switch (code) {
            case 2:
                // An empty selection with a pid in selectionArgs[0] removes every record of that
                // pid. The index-- rescans the slot that the next element shifts into. For
                // example, with [A pid 7, B pid 7, C pid 9], removing A moves B to index 0, which
                // the decrement checks next, leaving [C].
                if (TextUtils.isEmpty(selection) && selectionArgs[0] != null) {
                    int pid = Integer.parseInt(selectionArgs[0]);
                    for (int index = 0; index < activityStack.size(); index++) {
                        ActivityStatus item = activityStack.get(index);
                        if (item.pid == pid) {
                            activityStack.remove(index);
                            index--;
                        }
                    }
                    break;
                } else if ("all".equals(selection)) {
                    LifeCycleHelper.Logger.log("LifeCycle", "clear");
                    activityStack.clear();
                    firstActivityCreated = false;
                }
            // Other codes and an unmatched URI change nothing; delete always returns 0.
            case 1:
            case 3:
            default:
                break;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int code = uriMatcher.match(uri);
        switch (code) {
            case 2:
                firstActivityCreated = true;
                ActivityStatus activityStatus = new ActivityStatus();
                activityStatus.hashCode = values.getAsInteger("hashcode");
                activityStatus.pid = values.getAsInteger("pid");
                activityStatus.name = values.getAsString("name");
                activityStatus.status = values.getAsInteger("status");
                // Only these three class names update a tracked stage; any other name affects only
                // the stack.
                if ("com.galtenor.open.NextChapter".equals(activityStatus.name)) {
                    nextChapterStatus = activityStatus.status;
                } else if ("com.galtenor.open.PromptActivity".equals(activityStatus.name)) {
                    promptStatus = activityStatus.status;
                } else if ("com.galtenor.open.AssistActivity".equals(activityStatus.name)) {
                    assistStatus = activityStatus.status;
                }

                boolean find = false;
                // Records are matched by activity hashCode. A match is overwritten in place, and
                // stage 6 removes it. For example, [X hash 5 stage 3] followed by an insert of
                // hash 5 stage 6 leaves the stack empty.
                for (int index = 0; index < activityStack.size(); index++) {
                    ActivityStatus item = activityStack.get(index);
                    if (item.hashCode == activityStatus.hashCode) {
                        activityStack.set(index, activityStatus);
                        LifeCycleHelper.Logger.log("LifeCycle", "insert  replace: " + activityStatus);
                        if (activityStatus.status == 6) {
                            activityStack.remove(index);
                        }
                        find = true;
                    }
                }
                if (!find) {
                    activityStack.push(activityStatus);
                    // Stack.search counts from the top starting at 1, so a freshly pushed record
                    // logs 1.
                    int search = activityStack.search(activityStatus);
                    LifeCycleHelper.Logger.log("LifeCycle", "insert  add: " + activityStatus + "  statck:" + search);
                }
            case 1:
            case 3:
            default:
                break;
        }
        // Returns the request URI unchanged rather than a URI for a new row.
        return uri;
    }

    @Override
    public boolean onCreate() {
        // State lives only in this provider's process memory and starts empty each time the
        // provider is created.
        activityStack = new Stack<>();
        firstActivityCreated = false;
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int code = uriMatcher.match(uri);
        MatrixCursor matrixCursor;
        switch (code) {
            case 1:
                // A single row with is_first set to 1 or 0.
                matrixCursor = new MatrixCursor(new String[] {
                        "is_first"});
                Object[] value = {
                        firstActivityCreated ? 1 : 0};
                matrixCursor.addRow(value);
                LifeCycleHelper.Logger.log("LifeCycle", "query  isFirstActivityCreate: "
                        + firstActivityCreated);
                return matrixCursor;
            case 2:
                matrixCursor = new MatrixCursor(new String[] {"hashcode", "pid", "name", "status"});
                // An empty stack yields a cursor with the columns but no rows.
                if (!activityStack.isEmpty()) {
                    ActivityStatus activityStatus = activityStack.peek();
                    Object[] objs = {
                            activityStatus.hashCode, activityStatus.pid, activityStatus.name, activityStatus.status};
                    matrixCursor.addRow(objs);
                    LifeCycleHelper.Logger.log("LifeCycle", "query  top: " + activityStatus);
                }
                return matrixCursor;
            case 3:
                matrixCursor = new MatrixCursor(new String[] {
                        "nc_status", "p_status", "a_status"});
                Integer[] index = {nextChapterStatus, promptStatus, assistStatus};
                matrixCursor.addRow(index);
                return matrixCursor;
            // Unmatched URIs return null rather than an empty cursor.
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
