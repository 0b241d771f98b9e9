/*
 * Runs the given Room query on the DAO's database and turns each cursor row into a
 * BlockedWordEntity built from the word column, with its id set afterwards. Both column indexes
 * are looked up once by name, so a query without "id" or "word" throws before any row is read. The
 * cursor is closed in finally, whether the mapping succeeds or throws.
 */
package app.db.blocked;

import android.database.Cursor;

import com.cyvilix.client.model.BlockedWordEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public class GetBlockedWordsCallable implements Callable {

    public final BlockedWordDaoImpl dao;
    public final RoomSQLiteQuery query;

    public GetBlockedWordsCallable(BlockedWordDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        final Cursor _cursor = DBUtil.query(this.dao.db, this.query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            // The list is sized from getCount(), and a query with no rows returns an empty list
            // rather than null.
            final List<BlockedWordEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpWord;
                _tmpWord = _cursor.getString(_cursorIndexOfWord);
                final BlockedWordEntity _item = new BlockedWordEntity(_tmpWord);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // The query is released only when this object is finalized, so call() can run it again
        // until then.
        this.query.release();
    }
}
