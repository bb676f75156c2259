/*
 * Inflates the hot-odds layout and shows it unchanged. onViewCreated loads no data and sets no
 * listeners, so the screen shows only what FragmentHotOddsBinding's layout declares.
 */
package com.bellador.kingeben.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellador.kingeben.databinding.FragmentHotOddsBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HotOddsFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws, since it is lateinit.
     */
    private lateinit var binding: FragmentHotOddsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHotOddsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    companion object {
        fun newInstance(): HotOddsFragment {
            return HotOddsFragment()
        }
    }
}
