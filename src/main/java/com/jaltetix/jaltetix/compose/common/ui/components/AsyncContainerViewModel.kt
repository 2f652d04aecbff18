/*
 * Loads a screen's component list from a URL through the repository, maps the response with
 * ComponentDetailScreenItem and publishes its components through a read-only StateFlow. The flow
 * stays null until a successful load. Non-success results change nothing, so a later call with the
 * state still null or empty requests again.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AsyncContainerViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {

    private val _components = MutableStateFlow<List<ComponentModel>?>(null)
    val components: StateFlow<List<ComponentModel>?> = _components.asStateFlow()

    fun getComponents(url: String){
        val list = _components.value
        // Only load once; later calls keep the already loaded components
        if(list.isNullOrEmpty()){
            viewModelScope.launch {
                val result = repository.genericGetNetworkCall(url)
                // Failures are dropped without updating state.
                if(result is CallResult.Success){
                    val screen = ComponentDetailScreenItem.map(result.data)
                    _components.emit(screen.components)
                }
            }
        }
    }
}
