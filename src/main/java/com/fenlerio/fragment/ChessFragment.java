/*
 * Empty Fragment subclass with no layout, state or behaviour of its own.
 */
package com.fenlerio.fragment;

import androidx.fragment.app.Fragment;

public class ChessFragment extends Fragment {
}
