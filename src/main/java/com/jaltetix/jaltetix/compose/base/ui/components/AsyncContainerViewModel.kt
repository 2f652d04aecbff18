/*
 * Keeps a list of component models as a StateFlow that starts as null and that getComponents fills
 * from a network response parsed by ComponentDetailScreenItem.
 */
package com.jaltetix.jaltetix.compose.base.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class AsyncContainerViewModel @Inject constructor(
  private val repository: Repository
) : ViewModel() {

  private val _components = MutableStateFlow<List<ComponentModel>?>(null)
  val components = _components.asStateFlow()

  fun getComponents(url: String) {
    // Returns early once a non-empty list is held, so recompositions don't refetch; a null or
    // empty list lets the call run again.
    if (_components.value.orEmpty().isNotEmpty()) return
    viewModelScope.launch {
      when (val result = repository.genericGetNetworkCall(url)) {
        is CallResult.Success<*> -> {
          val json = result.data as JSONObject
          val comps = ComponentDetailScreenItem.map(json).components
          _components.emit(comps)
        }
        else -> {}
      }
    }
  }
}
