package whisper.service;

import android.os.Binder;

/**
 * * When binding, up call to internal object.
 */
public final class AlarmBinder extends Binder {
  private AlarmService service;
  
  public AlarmBinder(AlarmService service) {
    this.service = service;
  }
  
  public AlarmPoller getPoller() {
    return service.poller;
  }
}
