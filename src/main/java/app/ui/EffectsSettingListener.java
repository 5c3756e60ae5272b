package app.ui;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

 //
 // This listener tracks changes to the effect option to determine 
 // whether it's necessary to animate showing/hiding the ToolPanel 
 // 
 class EffectsSettingListener extends SettingsListener {
    final ToolHost host;
    
    EffectsSettingListener (ToolHost host) {
       this.host = host;
    }
    
    @Override
    public void onSettingsChanged(SettingsEvent e) {
       // Rereads the Effects option on every settings change; the value takes effect at the next
       // slide-in.
       host.readEffectsOption();
    }
 }
