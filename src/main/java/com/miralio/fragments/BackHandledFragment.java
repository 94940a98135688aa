/*
 * Base for screen fragments. onStart hands the fragment to its host, which must implement
 * BackHandlerInterface or the cast throws ClassCastException.
 */
package com.miralio.fragments;

import androidx.fragment.app.Fragment;

/**
 * A screen's fragment; it reports itself to its activity when it starts.
 */
public abstract class BackHandledFragment extends Fragment {
    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BackHandlerInterface) requireActivity()).setSelectedFragment(this);
    }
}
