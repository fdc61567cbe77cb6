/*
 * Creates every requested ViewModel by reflection through its no-argument constructor, so each
 * class needs one.
 */
package zyxd.ycm.basic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}
