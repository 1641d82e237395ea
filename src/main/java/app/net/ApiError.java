/*
 * Volley error that a response parser can throw with a status code and a message. ErrorReporter
 * uses the code to choose which toast text to show.
 */
package app.net;

import com.android.volley.VolleyError;

public class ApiError extends VolleyError {
    private int code;
    private String message;

    public ApiError(int status, String msg) {
        code = status;
        message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
