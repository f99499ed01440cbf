/*
 * Click listener whose onClick ignores every click.
 */
package app.login;

import android.view.View;

// 空实现的点击监听器
public final class NoOpClickListener3 implements View.OnClickListener 
{
    @Override
    public final void onClick(View v)
    {
        // 空方法
    }
}
