/*
 * Keeps one PersonaController reference for other code to set and fetch through a lazily created
 * instance. release destroys that controller and clears the field.
 */
package app.login;

/**
 * 人物控制器 持有者
 */
public class PersonaControllerHolder {

    private static PersonaControllerHolder instance;
    private PersonaControllerHolder(){

    }
    public static PersonaControllerHolder getInstance(){
        if(instance==null){
            synchronized (PersonaControllerHolder.class){
                instance=new PersonaControllerHolder();
            }
        }
        return instance;
    }

    private PersonaController controller;

    public PersonaController getController() {
        return controller;
    }

    public void setController(PersonaController controller) {
        this.controller = controller;
    }

    /**
     * 单例类 对象显式释放 内存
     * */
    public void release(){
        // The null check turns repeated release calls into no-ops.
        if(controller != null){
            controller.destroy();
            controller = null;
        }
    }
}
