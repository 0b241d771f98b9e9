package app.db.blocked;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvilix.client.model.BlockedWordEntity;

public class InsertBlockedWordsCallable implements Callable {
    public final BlockedWordDaoImpl dao;
    public final List entities;

    public InsertBlockedWordsCallable(BlockedWordDaoImpl dao, List entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Object call() throws Exception {
        this.dao.db.beginTransaction();
        List<Long> list;
        try {
            BlockedWordDaoImpl.InsertionAdapter adapter = this.dao.insertionAdapter;
            Collection values = this.entities;
            SupportSQLiteStatement stmt = adapter.acquire();
            try {
                // Returned ids follow the iteration order of entities; an empty list still runs
                // setTransactionSuccessful() and returns an empty list.
                list = new ArrayList<>(values.size());

                int index = 0;
                Iterator iterator = values.iterator();

                while (iterator.hasNext()) {
                    Object value = iterator.next();
                    adapter.bind(stmt, (BlockedWordEntity) value);

                    // index always equals list.size() here, so add(index, ...) appends.
                    list.add(index, stmt.executeInsert());
                    index++;
                }
            } finally {
                // The statement is handed back even if an insert throws; setTransactionSuccessful() is
                // then skipped and only endTransaction() runs.
                adapter.release(stmt);
            }
            this.dao.db.setTransactionSuccessful();
        } finally {
            this.dao.db.endTransaction();
        }
        return list;
    }
}
