/*
 * Base fragment that builds its view binding through the subclass's createBinding in onCreateView,
 * then runs initViews and initListeners once the view exists. Its own ViewModel is created lazily
 * from the concrete subclass's second type argument. Shared ViewModels come from activity-scoped
 * or fragment-scoped providers that are each created on first request and cached. Subclasses must
 * not read binding before onCreateView has run.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {

    lateinit var binding: VB

    open fun isLazyInit() = true

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initViews()

    // The second type argument of the concrete subclass is the ViewModel class to create
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
            // Reflection reads only the direct superclass's type arguments, so the concrete class
            // must extend BaseVBFragment itself with concrete types, or the cast fails.
            // NewInstanceFactory needs VM to have a public no-argument constructor.
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                (javaClass.genericSuperclass as ParameterizedType).getActualTypeArguments()[1] as Class<VM>
            )
        }

    private var activityViewModelProvider: ViewModelProvider? = null
    private var fragmentViewModelProvider: ViewModelProvider? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first, so initListeners can rely on views it set up.
        initViews()
        initListeners()
    }

    open fun initListeners() {

    }

    override fun onClick(v: View?) {

    }

    /**
     * 获取绑定到activity 的viewModel 实例
     */
    open fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        // Scoped to the host activity, so fragments of that activity share the same instances.
        if (activityViewModelProvider==null) {
            activityViewModelProvider = ViewModelProvider(requireActivity())
        }
        return activityViewModelProvider!!.get(modelClass)
    }

    open fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        if (fragmentViewModelProvider==null) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider!!.get(modelClass)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
