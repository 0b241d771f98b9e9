package app.db.blocked;

import java.util.concurrent.Callable;

import kotlin.Unit;

import v.w.p;
import v.y.a.g;

public class ClearBlockedWordsCallable implements Callable {

    public final BlockedWordDaoImpl database;

    public ClearBlockedWordsCallable(BlockedWordDaoImpl database) {
        this.database = database;
    }

    @Override
    public Object call() throws Exception {
        // On failure this statement is handed back through a(stmt) before the rethrow.
        final g stmt = this.database.clearStatement.a();
        this.database.db.c();
        try {
            stmt.executeUpdateDelete();
            this.database.db.h();
        } catch (Throwable t) {
            this.database.db.e();
            this.database.clearStatement.a(stmt);
            throw t;
        }
        // On success e() runs after h(); the failure path calls e() without h().
        this.database.db.e();
        // Release the shared statement
        final p statement = this.database.clearStatement;
        // The flag is reset only when stmt is the cached instance c.
        if (stmt == statement.c) {
            statement.a.set(false);
        }
        return Unit.INSTANCE;
    }

}
