package com.valberex.valberex.base;

/**
 * Common base of the app's fragments; start and stop reporting comes from LazyFragment.
 */
public abstract class BaseFragment extends LazyFragment {
}
