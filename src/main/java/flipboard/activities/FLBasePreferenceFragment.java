/*
 * Republishes a preference fragment's lifecycle callbacks as an RxJava stream. Each callback
 * pushes its LifecycleEvent into a BehaviorSubject, so a subscriber to lifecycle() gets the latest
 * event first and then every later one. Setup events are sent after the superclass call and
 * teardown events before it. Observers therefore hear of a state only once the fragment is in it,
 * and hear of teardown while it is still intact.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.subjects.BehaviorSubject;

public class FLBasePreferenceFragment extends PreferenceFragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		lifecycleSubject.onNext(LifecycleEvent.ATTACH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleSubject.onNext(LifecycleEvent.CREATE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lifecycleSubject.onNext(LifecycleEvent.CREATE_VIEW);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleSubject.onNext(LifecycleEvent.START);
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleSubject.onNext(LifecycleEvent.RESUME);
	}

	@Override
	public void onPause() {
		lifecycleSubject.onNext(LifecycleEvent.PAUSE);
		super.onPause();
	}

	@Override
	public void onStop() {
		lifecycleSubject.onNext(LifecycleEvent.STOP);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		lifecycleSubject.onNext(LifecycleEvent.DESTROY_VIEW);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		lifecycleSubject.onNext(LifecycleEvent.DESTROY);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		lifecycleSubject.onNext(LifecycleEvent.DETACH);
		super.onDetach();
	}

	/**
	 * asObservable hides the subject, so callers can observe events but cannot push them.
	 */
	public Observable<LifecycleEvent> lifecycle() {
		return lifecycleSubject.asObservable();
	}

	/**
	 * Created with no initial value, so a subscriber that arrives before onAttach receives nothing
	 * until the first event.
	 */
	private final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();
}
