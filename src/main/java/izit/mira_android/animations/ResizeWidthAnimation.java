/*
 * Animates a view's layout width from its width when the animation is built to a given width,
 * setting the layout params and requesting a layout on each frame.
 */
package izit.mira_android.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAnimation extends Animation
{
  private final int  mStartWidth;
  private int        mWidth;
  private View       mView;

  public ResizeWidthAnimation(View view, int width)
  {
    mView = view;
    mWidth = width;
    // Read at construction, so a view that has not been laid out yet starts from width 0.
    mStartWidth = view.getWidth();
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // E.g. going from 100 to 300 at time 0.25 gives 100 + (int)(200 * 0.25) = 150.
    int newWidth = mStartWidth + (int)((mWidth - mStartWidth) * interpolatedTime);
    mView.getLayoutParams().width = newWidth;
    mView.requestLayout();
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
  }

  @Override
  public boolean willChangeBounds()
  {
    return true;
  }
}
