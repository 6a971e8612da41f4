// Stand-in for the app's backend server, written from the app's callers: a failed call, sent as status_cd + error list.
package jp.meltara.stub.backend;

import com.google.gson.JsonArray;

/** Error entries are {error_column, error_cd, error_msg} (api/Error.kt). */
final class Fail extends Exception {
    private static final long serialVersionUID = 1L;
    final int status;
    final JsonArray errors = new JsonArray();

    Fail(int status, String column, String code, String message) {
        super(message, null, false, false);
        this.status = status;
        add(column, code, message);
    }

    /** A field error (status 400). */
    static Fail field(String column, String code, String message) { return new Fail(400, column, code, message); }

    Fail add(String column, String code, String message) {
        errors.add(Store.obj("error_column", column, "error_cd", code, "error_msg", message));
        return this;
    }

    /** Collects field errors and throws them together. */
    static final class Check {
        private Fail fail;

        void error(String column, String code, String message) {
            if (fail == null) fail = field(column, code, message); else fail.add(column, code, message);
        }

        boolean ok(String column) {
            if (fail == null) return true;
            for (var e : fail.errors) if (column.equals(e.getAsJsonObject().get("error_column").getAsString())) return false;
            return true;
        }

        void done() throws Fail { if (fail != null) throw fail; }
    }
}
