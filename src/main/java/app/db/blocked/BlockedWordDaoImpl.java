/*
 * Room's DAO for the blocked_words table, written out by hand. Each suspending method wraps its
 * work in a callable and passes it to CoroutinesRoom.execute with a Continuation, and reads and
 * writes use the adapters and the shared statement made in the constructor.
 */
package app.db.blocked;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvilix.client.model.BlockedWordEntity;

import java.util.List;

import app.shared.core.data.room.AppDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of AppDao, written out: each call runs one of the callables beside it on
 * Room's query executor.
 */
public final class BlockedWordDaoImpl implements AppDao {

    public final RoomDatabase db;
    public final InsertionAdapter insertionAdapter;
    public final DeletionAdapter deletionAdapter;
    public final SharedSQLiteStatement clearStatement;

    public BlockedWordDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new InsertionAdapter(db);
        this.deletionAdapter = new DeletionAdapter(db);
        // A SharedSQLiteStatement compiles its SQL once and reuses it, so repeated clears do not
        // prepare it again.
        this.clearStatement = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM blocked_words";
            }
        };
    }

    @Override
    public Object getAll(Continuation<? super List<BlockedWordEntity>> continuation) {
        // The query takes no bind arguments, hence the count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM blocked_words", 0);
        // false runs the read outside a transaction. The cancellation signal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
                new GetBlockedWordsCallable(this, query), continuation);
    }

    @Override
    public Object insert(List<BlockedWordEntity> words, Continuation<? super List<Long>> continuation) {
        // true wraps the insert in a transaction, so a list is written as one unit.
        return CoroutinesRoom.execute(db, true, new InsertBlockedWordsCallable(this, words), continuation);
    }

    @Override
    public Object delete(BlockedWordEntity word, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(db, true, new DeleteBlockedWordCallable(this, word), continuation);
    }

    @Override
    public Object clear(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new ClearBlockedWordsCallable(this), continuation);
    }

    public static final class InsertionAdapter extends EntityInsertionAdapter<BlockedWordEntity> {
        InsertionAdapter(RoomDatabase db) {
            super(db);
        }

        @Override
        protected String createQuery() {
            // nullif turns an id of 0 into NULL, so SQLite assigns a new id. For example, an id of
            // 0 gets the next rowid and an id of 5 is stored as 5. OR ABORT makes an id already
            // present fail the statement.
            return "INSERT OR ABORT INTO `blocked_words` (`id`,`word`) VALUES (nullif(?, 0),?)";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, BlockedWordEntity value) {
            stmt.bindLong(1, value.getId());
            stmt.bindString(2, value.getWord());
        }
    }

    public static final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<BlockedWordEntity> {
        DeletionAdapter(RoomDatabase db) {
            super(db);
        }

        @Override
        protected String createQuery() {
            // Rows are matched only by id; the entity's word plays no part in the delete.
            return "DELETE FROM `blocked_words` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, BlockedWordEntity value) {
            stmt.bindLong(1, value.getId());
        }
    }
}
