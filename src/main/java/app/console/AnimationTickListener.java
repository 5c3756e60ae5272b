/*
 * Advances the restart button's sync animation by one frame per timer tick; on the first tick
 * after IconAnimator.requestStop sets running, it stops the timer and puts the still restart icon
 * back.
 */
package app.console;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import app.core.DisplayUtil;

class AnimationTickListener implements ActionListener {

    final IconAnimator anim;

    AnimationTickListener(IconAnimator anim) {
        this.anim = anim;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (anim.running) {
            anim.timer.stop();
            anim.frame = 0;
            // Same width formula as buildLayout: if scaleConsole(20) gives 20, then 20 × 0.75 = 15
            // px, and height -1 keeps the aspect ratio.
            anim.panel.restartButton.setIcon(new ImageIcon(anim.panel.restartImage.getScaledInstance((int) Math.round(Math.round(DisplayUtil.scaleConsole(20)) * 0.75), -1, Image.SCALE_SMOOTH)));
        }
        else {
            anim.updateIcon();
            anim.frame++;
            // With five frames, the table is redrawn once per cycle, which is every 1000 ms at the
            // 200 ms timer delay.
            if (anim.frame == anim.panel.syncIcons.length) {
                anim.frame = 0;
                anim.panel.tableModel.fireTableDataChanged();
            }
        }
    }

}
