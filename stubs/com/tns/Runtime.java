// Stand-in for the NativeScript runtime, which is native V8 and cannot load on the JVM: it runs
// the app's real JavaScript with Rhino. Its JavaScript surface is what bundle.js and the generated
// proxies use:
// - the globals android and androidx, Java packages like Rhino's Packages;
// - JavaClass.extend(className, implementation) declares the implementation of the named Java
//   class (a subclass of JavaClass) and returns that class;
// - within an implementation, this is the Java instance, which can also hold JavaScript
//   properties, and this.super.name(...) calls the superclass method.
package com.tns;

import android.app.ActivityThread;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.WrappedException;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Runtime {
    private static final ContextFactory contextFactory = new ContextFactory() {
        @Override
        protected void onContextCreated(Context cx) {
            super.onContextCreated(cx);
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            cx.setApplicationClassLoader(Runtime.class.getClassLoader());
            WrapFactory wrapFactory = new WrapFactory() {
                @Override
                public Scriptable wrapJavaClass(Context cx, Scriptable scope, Class<?> javaClass) {
                    return new ExtendableClass(scope, javaClass);
                }
            };
            // Java strings, numbers and booleans reach JavaScript as its own values.
            wrapFactory.setJavaPrimitiveWrap(false);
            cx.setWrapFactory(wrapFactory);
        }
    };
    // Implementations by Java class name, as JavaScript declared them.
    private static final Map<String, Scriptable> implementations = new HashMap<>();
    // Each instance's JavaScript properties; their prototype is the implementation.
    private static final Map<Object, Scriptable> instances = Collections.synchronizedMap(new WeakHashMap<>());
    private static ScriptableObject scope;

    /**
     * Binds a new Java instance to the implementation of its class: for a class annotated with
     * JavaScriptImplementation, the one that its file declares, run once from the app's assets;
     * else the one that JavaScript declared before creating the instance.
     */
    public static void initInstance(Object javaObject) {
        Class<?> javaClass = javaObject.getClass();
        JavaScriptImplementation annotation = javaClass.getAnnotation(JavaScriptImplementation.class);
        if (annotation != null && !implementations.containsKey(javaClass.getName())) {
            runScript(annotation.javaScriptFile(), readAsset(annotation.javaScriptFile()));
        }
        Scriptable implementation = implementations.get(javaClass.getName());
        if (implementation == null) {
            throw new IllegalStateException("No JavaScript implementation of " + javaClass.getName());
        }
        Context cx = contextFactory.enterContext();
        try {
            Scriptable properties = cx.newObject(scope);
            properties.setPrototype(implementation);
            instances.put(javaObject, properties);
        } finally {
            Context.exit();
        }
    }

    /**
     * Calls the implementation's function of that name with this as the instance, and returns
     * its result as returnType.
     */
    public static Object callJSMethod(Object javaObject, String methodName, Class<?> returnType, Object... args) {
        Scriptable properties = instances.get(javaObject);
        if (properties == null) {
            throw new IllegalStateException(javaObject.getClass().getName() + " is not bound to JavaScript");
        }
        Object method = ScriptableObject.getProperty(properties, methodName);
        if (!(method instanceof Function)) {
            throw new IllegalStateException("No JavaScript method " + methodName + " in " + javaObject.getClass().getName());
        }
        Context cx = contextFactory.enterContext();
        try {
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], scope);
            }
            Object result = ((Function) method).call(cx, scope, new Instance(javaObject, properties), jsArgs);
            return returnType == void.class ? null : Context.jsToJava(result, returnType);
        } catch (WrappedException e) {
            throw e.getWrappedException() instanceof RuntimeException ? (RuntimeException) e.getWrappedException() : e;
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs a script in the runtime's global scope and returns its value.
     */
    public static synchronized Object runScript(String name, String source) {
        Context cx = contextFactory.enterContext();
        try {
            if (scope == null) {
                scope = new ImporterTopLevel(cx);
                cx.evaluateString(scope, "var android = Packages.android, androidx = Packages.androidx;", "runtime", 1, null);
            }
            return Context.jsToJava(cx.evaluateString(scope, source, name, 1, null), Object.class);
        } finally {
            Context.exit();
        }
    }

    // "./bundle.js" is the app's assets/app/bundle.js.
    private static String readAsset(String file) {
        try (InputStream in = ActivityThread.currentApplication().getAssets().open("app/" + file.replaceFirst("^\\./", ""))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    // Calls the nearest superclass method of that name that takes the arguments, bypassing the
    // instance's own override.
    private static Object callSuper(Object javaObject, String name, Object[] args) throws Throwable {
        for (Class<?> c = javaObject.getClass().getSuperclass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.length || Modifier.isPrivate(method.getModifiers())) {
                    continue;
                }
                Object[] javaArgs = new Object[args.length];
                try {
                    for (int i = 0; i < args.length; i++) {
                        javaArgs[i] = Context.jsToJava(args[i], method.getParameterTypes()[i]);
                    }
                } catch (EvaluatorException e) {
                    continue;
                }
                return MethodHandles.privateLookupIn(javaObject.getClass(), MethodHandles.lookup())
                        .unreflectSpecial(method, javaObject.getClass())
                        .bindTo(javaObject)
                        .invokeWithArguments(javaArgs);
            }
        }
        throw Context.reportRuntimeError("No superclass method " + name + " taking " + args.length + " arguments");
    }

    // A Java class as JavaScript sees it, with extend.
    private static final class ExtendableClass extends NativeJavaClass {
        ExtendableClass(Scriptable scope, Class<?> javaClass) {
            super(scope, javaClass);
        }

        @Override
        public Object get(String name, Scriptable start) {
            if (!name.equals("extend")) {
                return super.get(name, start);
            }
            return new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    String className = Context.toString(args[0]);
                    implementations.put(className, (Scriptable) args[1]);
                    try {
                        return cx.getWrapFactory().wrapJavaClass(cx, scope, Class.forName(className, true, Runtime.class.getClassLoader()));
                    } catch (ClassNotFoundException e) {
                        throw Context.reportRuntimeError("No Java class " + className);
                    }
                }
            };
        }
    }

    // The Java instance as this: its JavaScript properties first, then its Java members.
    private static final class Instance extends NativeJavaObject {
        private final Scriptable properties;

        Instance(Object javaObject, Scriptable properties) {
            super(scope, javaObject, javaObject.getClass());
            this.properties = properties;
        }

        @Override
        public boolean has(String name, Scriptable start) {
            return name.equals("super") || ScriptableObject.hasProperty(properties, name) || super.has(name, start);
        }

        @Override
        public Object get(String name, Scriptable start) {
            if (name.equals("super")) {
                return new Super(javaObject);
            }
            if (ScriptableObject.hasProperty(properties, name)) {
                return ScriptableObject.getProperty(properties, name);
            }
            return super.get(name, start);
        }

        @Override
        public void put(String name, Scriptable start, Object value) {
            properties.put(name, properties, value);
        }
    }

    // this.super: each property calls the superclass method of that name.
    private static final class Super extends ScriptableObject {
        private final Object javaObject;

        Super(Object javaObject) {
            this.javaObject = javaObject;
        }

        @Override
        public String getClassName() {
            return "Super";
        }

        @Override
        public Object get(String name, Scriptable start) {
            return new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    try {
                        return Context.javaToJS(callSuper(javaObject, name, args), scope);
                    } catch (RuntimeException | Error e) {
                        throw e;
                    } catch (Throwable e) {
                        throw new WrappedException(e);
                    }
                }
            };
        }
    }
}
