package app.db.blocked;

import com.cyvilix.client.model.BlockedWordEntity;

import java.util.concurrent.Callable;

import v.y.a.g;

public class DeleteBlockedWordCallable implements Callable {

    public final BlockedWordDaoImpl database;
    public final BlockedWordEntity entity;

    public DeleteBlockedWordCallable(BlockedWordDaoImpl database, BlockedWordEntity entity) {
        this.database = database;
        this.entity = entity;
    }

    @Override
    public Object call() throws Exception {
        this.database.db.c();
        try {
            final v.w.d _adapter = this.database.deletionAdapter;
            final BlockedWordEntity _entity = entity;
            // On failure the statement goes back through a(_stmt) before the rethrow; h() is
            // skipped but finally still runs e().
            final g _stmt = _adapter.a();
            final int _result;

            try {
                _adapter.a(_stmt, _entity);
                _result = _stmt.executeUpdateDelete();
            } catch (Throwable t) {
                _adapter.a(_stmt);
                throw t;
            }
            // Release the shared statement
            if (_stmt == _adapter.c) {
                _adapter.a.set(false);
            }

            // _result is the row count from executeUpdateDelete, 0 when nothing matched.
            final int _total = 0 + _result;
            this.database.db.h();
            return _total;
        } finally {
            this.database.db.e();
        }
    }

}
