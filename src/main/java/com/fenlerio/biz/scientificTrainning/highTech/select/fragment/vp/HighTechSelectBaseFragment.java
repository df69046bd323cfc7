/*
 * Empty abstract Fragment that the blank select fragment extends, adding nothing.
 */
package com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp;

import androidx.fragment.app.Fragment;

public abstract class HighTechSelectBaseFragment extends Fragment {
}
