package be.dorvalix.mira.android.repository;

import be.dorvalix.mira.android.connection.AsyncResponse;

public class DelegateUtils {
	public static AsyncResponse<String> wrapBoolean(final AsyncResponse<Boolean> delegate) {
		return new AsyncResponse<String>() {
			@Override
			public void success(String obj) {
				// parseBoolean never throws. Null or any text other than "true" (ignoring case)
				// gives false.
				delegate.success(Boolean.parseBoolean(obj));
			}

			@Override
			public void exception(Exception ex) {
				delegate.exception(ex);
			}
		};
	}

	public static AsyncResponse<String> wrapInteger(final AsyncResponse<Integer> delegate) {
		return new AsyncResponse<String>() {
			@Override
			public void success(String obj) {
				// Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
				// out-of-int-range text. It is thrown from success() itself.
				delegate.success(Integer.parseInt(obj));
			}

			@Override
			public void exception(Exception ex) {
				delegate.exception(ex);
			}
		};
	}
}
