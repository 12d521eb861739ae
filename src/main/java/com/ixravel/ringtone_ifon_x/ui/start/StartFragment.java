/*
 * Builds the start screen. Each of four buttons navigates through StartFragmentDirections, and the
 * ringtones button also bumps a click counter in an activity-scoped StartViewModel. Once the
 * activity exists, the fragment observes that model's update flag to shake the about button. If
 * the use_animation resource allows, it also plays a bounce-in of bounceView followed by an idle
 * pause. Back press finishes the whole activity, and the binding and view model must both be set
 * before a click or animation update reaches them.
 */
package com.ixravel.ringtone_ifon_x.ui.start;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.FragmentStartBinding;

/**
 * Экран, который появился первым на экране. Тут ничего особенного не происходит
 */

public class StartFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView and read by the click handler, the shake and the animation listener.
     */
    private FragmentStartBinding binding;
    /**
     * Activity-scoped, so other fragments of the same activity share the same counters and flags.
     */
    private StartViewModel viewModel;


    private void startShakeAnimation(Boolean show) {
        if (show) {
            // Moves the button vertically between -6 and 6 pixels, reversing every 200 ms without
            // end; only a true value starts it.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -6, 6);
            animation.setDuration(200);
            animation.setFillAfter(false);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            binding.aboutButton.startAnimation(animation);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken from the activity's store, so the instance outlives this fragment being replaced.
        viewModel = new ViewModelProvider(requireActivity()).get(StartViewModel.class);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a recreated view registers afresh.
        viewModel.getUpdateAvailable().observe(getViewLifecycleOwner(), this::startShakeAnimation);
        startAnimations(); //Запускаем анимацию
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Enabled from the start and tied to this fragment's lifecycle, so while the fragment is
        // active back closes the activity instead of popping the back stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentStartBinding.inflate(inflater);
        // All four buttons share onClick, which tells them apart by reference identity.
        binding.aboutButton.setOnClickListener(this);
        binding.privacyButton.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);
        binding.ringtonesButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.ringtonesButton) {
            // Counted before navigating; the other three buttons leave the counter untouched.
            viewModel.incrementClicks();
            Navigation.findNavController(view).navigate(StartFragmentDirections.getRingtonesAction());
        } else if (view == binding.shareButton) {
            Navigation.findNavController(view).navigate(StartFragmentDirections.getShareDialogAction());
        } else if (view == binding.privacyButton) {
            Navigation.findNavController(view).navigate(StartFragmentDirections.getPrivacyDialogAction());
        } else if (view == binding.aboutButton) {
            Navigation.findNavController(view).navigate(StartFragmentDirections.getAboutDialogAction());
        }
    }


    /**
     * Запуск анимаций
     */
    private void startAnimations() {

        // With the flag off, bounceView simply keeps its layout scale and alpha.
        if (getResources().getBoolean(R.bool.use_animation)) {
            ValueAnimator animator = createBounceAnimator();

            ValueAnimator pauseAnimator = createPauseAnimator();

            animator.setDuration(800);
            pauseAnimator.setDuration(1000);

            AnimatorSet set = new AnimatorSet();
            // The bounce runs 800 ms, then the pause animator holds for 1000 ms with no visible
            // change.
            set.playSequentially(animator, pauseAnimator);

            set.start();
        }

    }

    /**
     * Анимация с градном отскакивания
     */
    private ValueAnimator createBounceAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // getAnimatedFraction returns the interpolated value, so the listener receives the
        // bouncing curve rather than linear time.
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(this::applyAnimatorFraction);
        return animator;
    }

    /**
     * Аниматор без действия: задаёт паузу после анимации отскока
     */
    private ValueAnimator createPauseAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
        });
        return animator;
    }

    /**
     * Анимация с градиентом
     * @param valueAnimator - объект с данными по анимации
     */
    private void applyAnimatorFraction(ValueAnimator valueAnimator) {
        // Scale and alpha follow the same fraction: at 0 the view is collapsed and invisible, at 1
        // it is full size and opaque, with the bounces dipping in between.
        binding.bounceView.setScaleX(valueAnimator.getAnimatedFraction());
        binding.bounceView.setScaleY(valueAnimator.getAnimatedFraction());
        binding.bounceView.setAlpha(valueAnimator.getAnimatedFraction());
    }


}
