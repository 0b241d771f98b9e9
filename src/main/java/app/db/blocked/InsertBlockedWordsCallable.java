package app.db.blocked;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import v.y.a.g;

public class InsertBlockedWordsCallable implements Callable {
    public final BlockedWordDaoImpl database;
    public final List entities;

    public InsertBlockedWordsCallable(BlockedWordDaoImpl database, List entities) {
        this.database = database;
        this.entities = entities;
    }

    @Override
    public Object call() throws Exception {
        this.database.db.c();
        List<Long> list;
        try {
            v.w.e_2 adapter = this.database.insertionAdapter;
            Collection values = this.entities;
            g stmt = adapter.a();
            try {
                // Returned ids follow the iteration order of entities; an empty list still runs
                // h() and returns an empty list.
                list = new ArrayList<>(values.size());

                int index = 0;
                Iterator iterator = values.iterator();

                while (iterator.hasNext()) {
                    Object value = iterator.next();
                    adapter.a(stmt, value);

                    // index always equals list.size() here, so add(index, ...) appends.
                    list.add(index, stmt.executeInsert());
                    index++;
                }
            } finally {
                // The statement is handed back even if an insert throws; h() is then skipped and
                // only e() runs.
                adapter.a(stmt);
            }
            this.database.db.h();
        } finally {
            this.database.db.e();
        }
        return list;
    }
}
