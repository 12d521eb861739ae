/*
 * Shows the ringtone list in a drag-to-reorder RecyclerView, with the back button and system back
 * both navigating up. The list comes from the shared RingtoneViewModel and is handed to the
 * ReorderAdapter, while an ItemTouchHelper sends drag gestures through ItemTouchCallback to that
 * adapter. onCreateView runs before onActivityCreated, so the adapter already exists when the
 * first list reaches submitList.
 */
package com.ixravel.ringtone_ifon_x.ui.ringtone;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixravel.ringtone_ifon_x.adapter.ReorderAdapter;
import com.ixravel.ringtone_ifon_x.databinding.RingtonesReorderBinding;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.util.ItemTouchCallback;

import java.util.List;

/**
 * Screen for dragging ringtones into a new order. The view model comes from a provider built on
 * requireActivity(), so any caller using the same owner shares this instance and its list.
 */
public class RingtonesReorderFragment extends Fragment implements View.OnClickListener {
    private RingtonesReorderBinding binding;
    private ReorderAdapter adapter;

    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    private void submitList(List<Ringtone> ringtones) {
        // Called by the LiveData observer with the view model's list object itself, so the adapter
        // receives that same list rather than a new one.
        adapter.setItems(ringtones);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RingtoneViewModel viewModel = new ViewModelProvider(requireActivity()).get(RingtoneViewModel.class);
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is added again if the view is recreated.
        viewModel.getRingtones().observe(getViewLifecycleOwner(), this::submitList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        // Passing the fragment as owner keeps the callback active only while the fragment is
        // started and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container; the returned root becomes the fragment's view.
        binding = RingtonesReorderBinding.inflate(inflater);
        binding.backButton.setOnClickListener(this);

        adapter = new ReorderAdapter(requireContext(), requireActivity());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);

        // Drag events reach the adapter through this callback; the helper attaches its touch
        // handling to the RecyclerView.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.backButton) {
            navigateBack();
        }
    }
}
