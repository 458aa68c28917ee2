package service

/** A module's service interface, looked up through ModuleServiceManager. */
interface IModuleService
