/*
 * Abstract base for mission screens. It adds nothing to BaseFragment.
 */
package com.fenlerio.biz.miniGames.missions;

import com.jaltavel.component_base.base.BaseFragment;

public abstract class MissionFragment extends BaseFragment {

}
